/*
 * Holds one row of the notice overview. Everything except the unread count is fixed at
 * construction, so a newer message for a kind comes as a new object, which
 * SystemMessageAdapter.updateItem swaps in by type.
 */
package org.lornelia.MIAN.bean;

/**
 * One row of the notice overview: the kind of notice, its latest text and time, its icon and the
 * unread count. Also posted on the EventBus to update that row.
 */
public class LastSystemItemMsg {
    private final int type;
    private final String text;
    private final long time;
    private final int icon;
    /**
     * The only mutable field; a count of 0 hides the badge in SystemMessageAdapter.
     */
    private long unReadSize;

    public LastSystemItemMsg(int type, String text, long time, int icon, long unReadSize) {
        this.type = type;
        this.text = text;
        this.time = time;
        this.icon = icon;
        this.unReadSize = unReadSize;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public int getIcon() {
        return icon;
    }

    public long getUnReadSize() {
        return unReadSize;
    }

    public void setUnReadSize(long unReadSize) {
        this.unReadSize = unReadSize;
    }
}
