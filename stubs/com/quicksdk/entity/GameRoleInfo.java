/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry serves.
 * Only what this app calls is here; see README.md.
 */
package com.quicksdk.entity;

/** The player's role, reported to the channel with role data and payments. */
public class GameRoleInfo {
	private String serverID;
	private String serverName;
	private String gameRoleName;
	private String gameRoleID;
	private String gameUserLevel;
	private String gameBalance;
	private String vipLevel;
	private String partyName;
	private String roleCreateTime;
	private String partyId;
	private String gameRoleGender;
	private String gameRolePower;
	private String partyRoleId;
	private String partyRoleName;
	private String professionId;
	private String profession;
	private String friendlist;

	public void setServerID(String value) { serverID = value; }
	public void setServerName(String value) { serverName = value; }
	public void setGameRoleName(String value) { gameRoleName = value; }
	public void setGameRoleID(String value) { gameRoleID = value; }
	public void setGameUserLevel(String value) { gameUserLevel = value; }
	public void setGameBalance(String value) { gameBalance = value; }
	public void setVipLevel(String value) { vipLevel = value; }
	public void setPartyName(String value) { partyName = value; }
	public void setRoleCreateTime(String value) { roleCreateTime = value; }
	public void setPartyId(String value) { partyId = value; }
	public void setGameRoleGender(String value) { gameRoleGender = value; }
	public void setGameRolePower(String value) { gameRolePower = value; }
	public void setPartyRoleId(String value) { partyRoleId = value; }
	public void setPartyRoleName(String value) { partyRoleName = value; }
	public void setProfessionId(String value) { professionId = value; }
	public void setProfession(String value) { profession = value; }
	public void setFriendlist(String value) { friendlist = value; }

	public String getGameRoleID() { return gameRoleID; }
}
