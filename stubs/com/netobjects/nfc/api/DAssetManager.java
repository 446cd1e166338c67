// Stand-in for the host's asset manager: keeps the files a component registers, counts their
// references and tells where each lies, on disk or in the published site.
package com.netobjects.nfc.api;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class DAssetManager
{
	record Asset(String path, String type, String folder) {}

	final Map<Integer, Asset> assets = new TreeMap<>();
	final Map<Integer, Integer> refs = new TreeMap<>();
	int lastId;

	public int AddAsset(String path, String type, String folder)
	{
		assets.put(++lastId, new Asset(path, type, folder));
		refs.put(lastId, 1);
		return lastId;
	}

	public void CopyAsset(int id)
	{
		refs.computeIfPresent(id, (key, count) -> count + 1);
	}

	// Id 0, or an asset already gone, is no asset: nothing happens.
	public void RemoveAsset(int id)
	{
		if (refs.computeIfPresent(id, (key, count) -> count > 1 ? count - 1 : null) == null)
			assets.remove(id);
	}

	// Contexts 0 and 1 are local previews: the file's own path. Others are the published site.
	public String GetAssetLocation(int id, int context, int how)
	{
		Asset asset = assets.get(id);
		if (asset == null)
			return "";
		if (context == 0 || context == 1)
			return asset.path();
		return "." + asset.folder() + "/" + new File(asset.path()).getName();
	}

	public int GetFileNumber(String path)
	{
		for (Map.Entry<Integer, Asset> entry : assets.entrySet())
			if (entry.getValue().path().equals(path) && new File(path).isFile())
				return entry.getKey();
		return 0;
	}
}
