// Stand-in for the site-building host's component base class: the calls the host makes on a
// component it has loaded.
package com.netobjects.nfc.api;

public abstract class ComponentApp
{
	public abstract String onInstall(DAssetManager assMan, String codeBase);

	public abstract void onDrop(DLayout layout, DRect rect, int how);

	public abstract void onInspect(CStringArray prop, CStringArray int_prop);

	public abstract String PropertyListener(String newVal, String oldVal, int where, int how, IDInspector idInspector);

	public abstract void onPublish(DAssetManager assMan, int context);

	public abstract void onCopy();

	protected abstract void onFinalize();

	public abstract String getLocation(int assetId);
}
