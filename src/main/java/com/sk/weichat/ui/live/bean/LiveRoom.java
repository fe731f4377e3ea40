/*
 * Holds a room's public fields, which ListPanel reads to fill a row and to open the room.
 */
package com.sk.weichat.ui.live.bean;

import java.io.Serializable;

/**
 * A live room in the list: its id and name, the host's nickname and how many are in it.
 */
public class LiveRoom implements Serializable {
    public String roomId;
    public String name;
    public String nickname;
    public int memberCount;
}
