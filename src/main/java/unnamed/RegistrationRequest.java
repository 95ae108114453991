/*
 * Account-creation request: a LoginRequest extended with username, password, first name, last name
 * and email, stamped as type 35 by both constructors. writeTo and readFrom handle the parent's
 * fields first and then the five strings in the same fixed order, so the two must change together.
 * size adds these strings to the length the parent reports.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class RegistrationRequest extends LoginRequest {
    private String username;
    private String password;
    private String firstName;
    private String lastName;
    private String email;

    public RegistrationRequest() {
        type = 35;
    }

    public RegistrationRequest(String msisdn, String distributorName, String productName, String localeName, String key, String username, String password, String firstName, String lastName, String email) {
        super(msisdn, distributorName, productName, localeName, key);
        type = 35;
        this.username = username;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public final String toString() {
        StringBuffer buffer = new StringBuffer(256);
        // The password is left out of this text, so logging the request does not show it.
        buffer.append("CREATE_ACCOUNT [").append(username).append("] ");
        buffer.append("distributorName [").append(distributorName).append("] ");
        buffer.append("productName [").append(productName).append("] ");
        buffer.append("localeName [").append(localeName).append("] ");
        buffer.append("msisdn [").append(msisdn).append("] ");
        buffer.append("firstName [").append(firstName).append("] ");
        buffer.append("lastName [").append(lastName).append("] ");
        buffer.append("email [").append(email);
        return buffer.toString();
    }

    public final void readFrom(DataInput dataInput) throws IOException {
        super.readFrom(dataInput);
        username = dataInput.readUTF();
        password = dataInput.readUTF();
        firstName = dataInput.readUTF();
        lastName = dataInput.readUTF();
        email = dataInput.readUTF();
    }

    public final void writeTo(DataOutput output) throws IOException {
        super.writeTo(output);
        output.writeUTF(username);
        output.writeUTF(password);
        output.writeUTF(firstName);
        output.writeUTF(lastName);
        output.writeUTF(email);
    }

    public final short size() {
        // The 10 covers the two-byte length prefix that writeUTF puts before each of the five
        // strings, and each string then adds its char count. All five fields must be non-null here
        // and in writeTo.
        return (short)(super.size() + 10 + username.length() + password.length() + firstName.length() + lastName.length() + email.length());
    }
}
