/*
 * Copies the left wheel's settled position into WheelPickerDialog.leftIndex, which the dialog
 * reports on submit. Scroll events are ignored.
 */
package com.ralbemex.ui;

class LeftWheelListener
        implements WheelView.WheelSelectListener
{

    final WheelPickerDialog owner;

    LeftWheelListener(WheelPickerDialog dialog)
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
        owner.leftIndex = index;
    }
}
