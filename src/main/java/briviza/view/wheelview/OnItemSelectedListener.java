/*
 * Callback through which LoopView reports the index a scroll settled on.
 */
package briviza.view.wheelview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
