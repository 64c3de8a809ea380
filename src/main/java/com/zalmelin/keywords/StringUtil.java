package com.zalmelin.keywords;

/**
 * This class contains some static methods used for string
 * manipulation.
 */
public final class StringUtil {

	
	/**
	 * Remove all leading spaces in a string.
	 * @param source the string to trim
	 * @return the new trimmed string
	 */
	public static final String removeLeadingSpaces(final String source) {
		
		int start = 0;
		final int max = source.length();

		while ((start < max) && (source.charAt(start) == ' ')) {
			start++;
		}

		return (start > 0) ? source.substring(start, max) : source;
	}
	
	/**
	 * Replaces all occurences of dep by arr, if only there is
	 * no alphanumeric character just following the occurence.
	 * @param source the source string
	 * @param dep substring to replace
	 * @param arr new string
	 * @return the new string
	 */
	public static String replace(String source, final String dep, final String arr) {
	
		if (0 == dep.length())
			return source;

		int pos = 0;
		
		while (true) {
			pos = source.indexOf(dep, pos);
			
			if (-1 == pos)
				break;
			
			if ((pos + dep.length() >= source.length())
					|| !Character.isLetterOrDigit(source.charAt(pos + dep.length()))) {
				
				final StringBuffer temp = new StringBuffer(source);
				final int end = pos + dep.length(); 
				temp.replace(pos, end, arr);
				source = temp.toString();
				
				pos = (end + arr.length()) - dep.length();
				
			} else
				pos += dep.length();
				
		}
		return source;
	}

	/**
	 * Replaces the first occurence of dep by arr.
	 * @param source the source string
	 * @param dep substring to replace
	 * @param arr new string
	 * @return the new string
	 */
	public static String replaceFirst(final String source, final String dep, final String arr) {
	
		if (0 == dep.length())
			return source;

		final int pos = source.indexOf(dep, 0);
			
		if (-1 != pos) {
			final StringBuffer temp = new StringBuffer(source);
			temp.replace(pos, pos + dep.length(), arr);
			return temp.toString();
				
		} 
	
		return source;
	}
}
