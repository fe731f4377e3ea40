/*
 * Holds one group as parsed from the server answer and has no logic. Unlike MucRoomMember it is
 * not Serializable, so a MucRoom cannot be written whole with Java serialization.
 */
package com.sk.weichat.bean.message;

import java.util.List;

/**
 * A group chat as the server answers it: its id and jid, name, description, owner (userId),
 * whether members may invite friends, and its members.
 */
public class MucRoom {
    private String id;
    private String jid;
    private String name;
    private String desc;
    private String userId;
    /**
     * An int flag that stays 0 when the JSON lacks it.
     */
    private int allowInviteFriend;
    /**
     * Null until set or when the answer carries no members, so check it before iterating; each
     * member's role tells the owner and admins apart.
     */
    private List<MucRoomMember> members;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAllowInviteFriend() {
        return allowInviteFriend;
    }

    public void setAllowInviteFriend(int allowInviteFriend) {
        this.allowInviteFriend = allowInviteFriend;
    }

    public List<MucRoomMember> getMembers() {
        return members;
    }

    public void setMembers(List<MucRoomMember> members) {
        this.members = members;
    }
}
