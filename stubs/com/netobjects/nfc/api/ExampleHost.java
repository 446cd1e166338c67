// Example host: plays the site-building host's part. It installs the RenviRen component from the
// folder its classes were loaded from and runs each of its jobs, printing what comes back.
// Arguments: the site's info text, and the publish context.
package com.netobjects.nfc.api;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

public class ExampleHost
{
	public static void main(String[] args) throws Exception
	{
		int context = Integer.parseInt(args[1]);
		ComponentApp component = (ComponentApp) Class.forName("RenviRen.RenviRen_2").getDeclaredConstructor().newInstance();
		String folder = new File(component.getClass().getProtectionDomain().getCodeSource().getLocation().toURI()) + File.separator;
		DDrawPicture.codeBase = folder;
		DAssetManager assets = new DAssetManager();
		System.out.println("name: " + component.onInstall(assets, folder));

		DLayout layout = new DLayout(new DSite(args[0]), folder);
		component.onDrop(layout, new DRect(10, 20), 1);
		DDrawPicture picture = layout.objects.get(0);
		System.out.println("picture: (" + picture.left + "," + picture.top + ")-(" + picture.right + "," + picture.bottom + ") stretch " + picture.stretch + ", image " + picture.imageFile);

		CStringArray prop = new CStringArray(), int_prop = new CStringArray();
		component.onInspect(prop, int_prop);
		System.out.println("inspector: " + prop + " " + int_prop);
		System.out.println("Image property: " + component.PropertyListener(prop.get(0), "", 1, 0, new IDInspector()));
		int otherImage = assets.AddAsset(folder + "Sitemapper.gif", "Image", "/");
		component.PropertyListener(prop.get(0), Integer.toString(otherImage), 0, 0, new IDInspector());
		System.out.println("Image property set to " + component.PropertyListener(prop.get(0), "", 1, 0, new IDInspector()) + ", picture image " + picture.imageFile);

		component.onPublish(assets, context);
		System.out.println("picture HTML before: " + picture.htmlBefore + "\npicture HTML after: " + picture.htmlAfter);
		System.out.println("layout HTML before:\n" + layout.htmlBefore);
		System.out.println("Sitemapper.html:\n" + Files.readString(Path.of(folder, "Sitemapper.html")));
		component.onPublish(assets, context);
		System.out.println("location of the page: " + component.getLocation(assets.GetFileNumber(folder + "Sitemapper.html")));
		printAssets("after publishing twice", assets);
		// One instance stands for the original and its copy: the original's references outlive the removal.
		component.onCopy();
		printAssets("after copying", assets);
		component.onPublish(assets, context);
		printAssets("after publishing the copy", assets);
		component.onFinalize();
		printAssets("after removing", assets);
	}

	static void printAssets(String when, DAssetManager assets)
	{
		System.out.println("assets " + when + ":");
		for (int id : assets.refs.keySet())
			System.out.println("  " + id + " " + assets.assets.get(id) + " refs " + assets.refs.get(id));
	}
}
