// Stand-in for the host's message box: the component creates one and shows nothing.
package com.netobjects.nfc.api;

public class DMessageBox
{
}
