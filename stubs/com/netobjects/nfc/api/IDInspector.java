// Stand-in for the host's property inspector, which the host hands to the component.
package com.netobjects.nfc.api;

public class IDInspector
{
}
