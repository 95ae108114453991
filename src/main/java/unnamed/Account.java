/*
 * Keeps one shared account record whose fields are persisted through AccountStore under fixed
 * keys. getInstance builds the record on first use and loads it at once, so callers see stored
 * values. save writes every field back, and validate checks only credential lengths.
 */
package unnamed;

import javax.microedition.rms.RecordStoreException;

public final class Account {
    private static Account instance;

    public String username;
    public String password;
    public String firstName;
    public String lastName;
    public String email;
    public boolean createAccount;

    private Account() {
        username = "";
        password = "";
        firstName = "";
        lastName = "";
        email = "";
        // This true default does not survive getInstance, which calls load right after
        // construction; an absent key then yields false.
        createAccount = true;
    }

    /**
     * Writes keys one by one in order, so if a write throws, the keys before it are already
     * stored. Strings use the platform default encoding and the flag is stored as "1" or "0".
     */
    public final void save() throws RecordStoreException {
        AccountStore.writeBytes("account.username", username.getBytes());
        AccountStore.writeBytes("account.password", password.getBytes());
        AccountStore.writeBytes("account.firstname", firstName.getBytes());
        AccountStore.writeBytes("account.lastname", lastName.getBytes());
        AccountStore.writeBytes("account.email", email.getBytes());
        AccountStore.writeBytes("account.create", (createAccount ? "1" : "0").getBytes());
    }

    public final void load() {
        username = AccountStore.readString("account.username", "");
        password = AccountStore.readString("account.password", "");
        firstName = AccountStore.readString("account.firstname", "");
        lastName = AccountStore.readString("account.lastname", "");
        email = AccountStore.readString("account.email", "");
        createAccount = AccountStore.readString("account.create", "").equals("1");
    }

    public static Account getInstance() {
        if (instance == null) {
            instance = new Account();
            instance.load();
        }
        return instance;
    }

    // 1: username too short, 2: password too short, 0: valid
    public final int validate() {
        // Username is checked first, so a 3-char username with a 3-char password returns 1;
        // lengths of 6 or more on both give 0.
        if (username.length() < 6) {
            return 1;
        } else if (password.length() < 6) {
            return 2;
        } else {
            return 0;
        }
    }

}
