package com.weltedor.mobile.android;

/**
 * The calculator that the launcher opens for a stored display mode other than 1. It has the fixed
 * calculator's screen and keys.
 */
public class VariableInputCalcActivity extends FixedInputCalcActivity
{
}
