package unnamed;

/** Encodes dotted version strings as integers.
 */

public final class VersionParser
{
	/**
	 * Parse and encode version string as integer.
	 *
	 * @param version
	 * @return encoded version, 0 on error
	 */
	public static int parseVersion(final String version)
	{
		String major, minor, patch;
		int pos1, pos2;
	
		// A missing dot makes indexOf return -1 and substring throw, which maps to 0; for example
		// "1.2" has no second dot and yields 0.
		try
		{
			pos1 = version.indexOf('.', 0);
			major = version.substring(0, pos1);	
		    pos1++;
			pos2 = version.indexOf('.', pos1);
			minor = version.substring(pos1, pos2);
		    pos2++;
			patch = version.substring(pos2);
		}
		catch (Exception ex)
		{
			return 0;
		}
		
		return encodeVersion(major, minor, patch);
	}
	
	/**
	 * @param major
	 * @param minor
	 * @param patch
	 * @return encoded version, 0 on error
	 */
	private static int encodeVersion(final String major, final String minor, final String patch)
	{
		short versionMajor;
		short versionMinor;
		short versionPatch;
		
		// Non-numeric or out-of-short-range parts also yield 0, so 0 cannot be told apart from an
		// error.
		try
		{
			versionMajor = Short.parseShort(major);
			versionMinor = Short.parseShort(minor);
			versionPatch = Short.parseShort(patch);
		}
		catch (Exception ex)
		{
			return 0;
		}
		
		// Major and minor keep only their low 8 bits and patch is added unmasked; for example
		// "2.3.4" gives 0x02030004.
		return ((versionMajor & 0xff) << 24) + ((versionMinor & 0xff) << 16)
			+ versionPatch;
	}
}
