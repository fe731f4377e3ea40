package org.lornelia.MIAN.view;

/**
 * Hears a ViewPagerLayoutManager: its first page laid out, a page scrolling in or out of view, and
 * the page the pager settles on.
 */
public interface OnPageChangeListener {
    /**
     * The first page is laid out (again after the list was emptied and refilled).
     */
    void onLayoutComplete();

    /**
     * A page comes into view while scrolling; isNext is true when scrolling towards later pages.
     */
    void onPageScrolled(boolean isNext, int position);

    /**
     * A page left the view.
     */
    void onPageReleased(boolean isNext, int position);

    /**
     * The pager settled on position; isBottom is true for the last page.
     */
    void onPageSelected(int position, boolean isBottom);
}
