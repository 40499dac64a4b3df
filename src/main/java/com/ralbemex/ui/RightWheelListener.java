/*
 * Copies the right wheel's settled position into WheelPickerDialog.rightIndex, which the dialog
 * reports on submit. Scroll events are ignored.
 */
package com.ralbemex.ui;

class RightWheelListener
        implements WheelView.WheelSelectListener
{

    final WheelPickerDialog owner;

    RightWheelListener(WheelPickerDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public void onItemScrolled(int index, String text)
    {
    }

    @Override
    public void onItemSelected(int index, String text)
    {
        owner.rightIndex = index;
    }
}
