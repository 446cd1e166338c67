/*
 * Tests a component that the host loads by class name and drives only through ComponentApp, using
 * temp-folder copies of its image and in-memory asset records. Each test starts from install(),
 * which sets the shared static code base and the folder that every expected path is built from.
 * drop() must run before publish, inspect or property calls, because those act on the placed
 * picture. The asset assertions read ids and reference counts, so they depend on the order in
 * which the component registers its files.
 */
package com.netobjects.nfc.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.ResourceBundle;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The host's side: the component is loaded by name and reached as a ComponentApp.
class RenviRenTest
{
	/**
	 * Localised names come from the RenviRen bundle on the test classpath, so expected names are
	 * looked up there rather than written out.
	 */
	static final ResourceBundle bundle = ResourceBundle.getBundle("RenviRen");
	@TempDir Path dir;
	String folder;
	DAssetManager assets = new DAssetManager();
	ComponentApp component;
	String name;
	/**
	 * The site info holds a bar, a double quote and a single quote so that publish has to escape
	 * them in the page it writes.
	 */
	DLayout layout = new DLayout(new DSite("Home|a\"b'c"), "site");

	@BeforeEach
	void install() throws Exception
	{
		Files.copy(getClass().getResourceAsStream("/Sitemapper.gif"), dir.resolve("Sitemapper.gif"));
		// Ends with the separator so that expected paths are plain concatenations such as folder +
		// "Sitemapper.gif".
		folder = dir + File.separator;
		// Static, so every test overwrites it here before the component reads it.
		DDrawPicture.codeBase = folder;
		component = (ComponentApp) Class.forName("RenviRen.RenviRen_2").getDeclaredConstructor().newInstance();
		name = component.onInstall(assets, folder);
	}

	DDrawPicture drop()
	{
		component.onDrop(layout, new DRect(10, 20), 1);
		// Assumes the drop added exactly one picture to the layout.
		return layout.objects.get(0);
	}

	String page() throws Exception
	{
		return Files.readString(dir.resolve("Sitemapper.html"));
	}

	int pageId()
	{
		// Gives 0 when the page is not registered or its file no longer exists, since
		// GetFileNumber also checks isFile.
		return assets.GetFileNumber(folder + "Sitemapper.html");
	}

	@Test
	void installAnswersTheComponentName()
	{
		assertEquals(bundle.getString("Component_Name"), name);
	}

	@Test
	void dropRegistersImageAndAppletAndAddsThePicture()
	{
		DDrawPicture picture = drop();
		assertEquals(new DAssetManager.Asset(folder + "Sitemapper.gif", "Image", "/"), assets.assets.get(1));
		assertEquals(new DAssetManager.Asset(folder + "sitemapper.jar", "Applets/Plug-ins", "/"), assets.assets.get(2));
		// left and top repeat the drop point (10, 20).
		assertEquals(List.of(10, 20, 98, 51, 1), List.of(picture.left, picture.top, picture.right, picture.bottom, picture.stretch));
		assertEquals(folder + "Sitemapper.gif", picture.imageFile);
	}

	@Test
	void dropOtherThanOneDoesNothing()
	{
		component.onDrop(layout, new DRect(10, 20), 2);
		assertTrue(assets.assets.isEmpty());
		assertTrue(layout.objects.isEmpty());
	}

	@Test
	void inspectNamesTheImageProperty()
	{
		CStringArray prop = new CStringArray(), int_prop = new CStringArray();
		component.onInspect(prop, int_prop);
		assertEquals(List.of(bundle.getString("Image")), prop);
		assertEquals(List.of("Image"), int_prop);
	}

	@Test
	void imagePropertyReadsAndSetsTheImageAsset() throws Exception
	{
		DDrawPicture picture = drop();
		String image = bundle.getString("Image");
		// Where 1 reads the property and answers the current image asset id, where 0 sets it.
		assertEquals("1", component.PropertyListener(image, "", 1, 0, new IDInspector()));
		Files.copy(dir.resolve("Sitemapper.gif"), dir.resolve("other.gif"));
		int other = assets.AddAsset(folder + "other.gif", "Image", "/");
		assertEquals("", component.PropertyListener(image, Integer.toString(other), 0, 0, new IDInspector()));
		// Asset 1 had one reference, so releasing it on the change removes the record.
		assertFalse(assets.assets.containsKey(1));
		assertEquals(folder + "other.gif", picture.imageFile);
		assertEquals(Integer.toString(other), component.PropertyListener(image, "", 1, 0, new IDInspector()));

		assertEquals("", component.PropertyListener("Size", "1", 1, 0, new IDInspector()));
		assertEquals("", component.PropertyListener("Size", "1", 0, 0, new IDInspector()));
		assertEquals(folder + "other.gif", picture.imageFile);
		// A value that is not a number is not caught, so the NumberFormatException reaches the
		// host.
		assertThrows(NumberFormatException.class, () -> component.PropertyListener(image, "big", 0, 0, new IDInspector()));
	}

	@Test
	void publishWritesThePageAndLinksThePicture() throws Exception
	{
		DDrawPicture picture = drop();
		component.onPublish(assets, 2);
		// The double quote comes out as &QUOT; and the single quote as \'.
		assertTrue(page().contains("<param name=\"source_file\" value=\"Home|a&QUOT;b\\'c\">"));
		assertFalse(page().contains("CODEBASE"));
		assertEquals(new DAssetManager.Asset(folder + "Sitemapper.html", "HTML", "/"), assets.assets.get(pageId()));
		assertEquals("<a href =\"JavaScript:go();\" target=\"_self\">", picture.htmlBefore);
		assertEquals("</a>", picture.htmlAfter);
		assertTrue(layout.htmlBefore.contains("function go(){"));
		assertTrue(layout.htmlBefore.contains("window.open('.//Sitemapper.html','netobjects_nav'"));
	}

	@Test
	void publishPointsCodebaseAtTheFolderOnlyInLocalContexts() throws Exception
	{
		drop();
		component.onPublish(assets, 1);
		assertTrue(page().contains(" CODEBASE=\"file:///" + folder.replace('\\', '/') + "\" ARCHIVE="));
	}

	@Test
	void publishRegistersThePageOnceAndAgainWhenItIsGone() throws Exception
	{
		drop();
		component.onPublish(assets, 2);
		component.onPublish(assets, 2);
		// Page id 3 is reused on the second publish, because GetFileNumber still finds its file.
		assertEquals(List.of(1, 2, 3), List.copyOf(assets.assets.keySet()));
		Files.delete(dir.resolve("Sitemapper.html"));
		component.onPublish(assets, 2);
		// The missing file made GetFileNumber answer 0, so id 3 was released and the page
		// registered again as 4.
		assertEquals(List.of(1, 2, 4), List.copyOf(assets.assets.keySet()));
		assertEquals(4, pageId());
	}

	@Test
	void publishWritesAndRegistersNothingWhereThePageCannotBeWritten() throws Exception
	{
		drop();
		// A directory with the page's name makes DFile.Open fail.
		Files.createDirectory(dir.resolve("Sitemapper.html"));
		component.onPublish(assets, 2);
		assertEquals(List.of(1, 2), List.copyOf(assets.assets.keySet()));
		assertTrue(Files.isDirectory(dir.resolve("Sitemapper.html")));
	}

	@Test
	void copyTakesReferencesAndItsNextPublishRebuildsTheSlots()
	{
		drop();
		component.onPublish(assets, 2);
		component.onCopy();
		// The copy adds a reference to the image and the jar but not to the page.
		assertEquals(Map.of(1, 2, 2, 2, 3, 1), assets.refs);
		component.onPublish(assets, 2);
		// Publishing the copy drops the jar back to one reference and registers a new jar (4) and
		// a new page (5).
		assertEquals(Map.of(1, 2, 2, 1, 3, 1, 4, 1, 5, 1), assets.refs);
		assertEquals("sitemapper.jar", new File(assets.assets.get(4).path()).getName());
		assertEquals("HTML", assets.assets.get(5).type());
	}

	@Test
	void removeReleasesEveryAsset()
	{
		drop();
		component.onPublish(assets, 2);
		component.onFinalize();
		assertTrue(assets.assets.isEmpty());
	}

	@Test
	void removeAfterPublishAndCopyReleasesWhatTheCopyTook()
	{
		drop();
		component.onPublish(assets, 2);
		// Copied into a new map because refs changes in place.
		Map<Integer, Integer> before = new TreeMap<>(assets.refs);
		component.onCopy();
		component.onFinalize();
		assertEquals(before, assets.refs);
	}

	@Test
	void locationIsMadeWebSafe()
	{
		drop();
		component.onPublish(assets, 2);
		assertEquals("./Sitemapper.html", component.getLocation(pageId()));
		component.onPublish(assets, 0);
		// Under context 0 the location is the local path; here the test expects the colon as a
		// bar, backslashes as slashes and the space as an underscore.
		assertEquals("C|/My_Site/a.html", component.getLocation(assets.AddAsset("C:\\My Site\\a.html", "HTML", "/")));
		assertEquals("site/a.html", component.getLocation(assets.AddAsset("site:a.html", "HTML", "/")));
	}
}
