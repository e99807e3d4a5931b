/*
 * A mutable holder for a username and a password, both starting as empty strings.
 * setUsernamePassword replaces both at once, the other setters replace one each, and no value is
 * checked.
 */
package com.valtarex.lib.util;

public class UsernamePassword
{
	private String username = "";
	private String password = "";

	public UsernamePassword()
	{
	}

	public void setUsernamePassword(String username, String password)
	{
		this.username = username;
		this.password = password;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getUsername()
	{
		return username;
	}

	public String getPassword()
	{
		return password;
	}
}
