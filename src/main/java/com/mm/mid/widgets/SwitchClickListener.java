/*
 * Callback told the switch's new state; SwitchView calls it when an animation ends.
 */
package com.mm.mid.widgets;

public interface SwitchClickListener {
    public void OnClick(boolean on);
}
