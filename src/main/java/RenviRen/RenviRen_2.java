/*
 * A page-editor component that places a clickable picture on a layout and, on publish, writes an
 * HTML page hosting an applet that receives the site's info as a parameter. onInstall stores the
 * asset manager and codebase that onDrop and onPublish then use. onDrop registers the image and
 * jar assets and adds the picture sized to the image. onPublish runs migrationPatch, regenerates
 * the page through updateSitemapperHTML, and only then reads the page's asset location to build
 * the layout script that opens it in a popup window. The idApplet slots and the s_published flag
 * are shared state that ties these steps to onCopy and onFinalize.
 */
package RenviRen;

import com.netobjects.nfc.api.CStringArray;
import com.netobjects.nfc.api.ComponentApp;
import com.netobjects.nfc.api.DAssetManager;
import com.netobjects.nfc.api.DDrawPicture;
import com.netobjects.nfc.api.DFile;
import com.netobjects.nfc.api.DImage;
import com.netobjects.nfc.api.DLayout;
import com.netobjects.nfc.api.DMessageBox;
import com.netobjects.nfc.api.DRect;
import com.netobjects.nfc.api.DSite;
import com.netobjects.nfc.api.DSize;
import com.netobjects.nfc.api.IDInspector;

import java.util.ResourceBundle;

public class RenviRen_2 extends ComponentApp
{
	static final long serialVersionUID = 7965607546372163000L;
	/**
	 * Slot 0 holds the jar asset id and slot 12 the generated page's asset id once registered;
	 * migrationPatch zeroes every other slot.
	 */
	int idApplet[];
	int idImage;
	int idScript;
	int Gcontext;
	/**
	 * True once the page asset sits in slot 12; it decides whether onFinalize releases 13 slots or
	 * 12 and whether updateSitemapperHTML registers the page again.
	 */
	boolean s_published;
	DAssetManager assMan;
	String m_codebase;
	DDrawPicture thePicture;
	String sepChar;
	DFile tempfile;
	String Version="3.0.0";

	private void debug(String str)
	{
		DMessageBox message = new DMessageBox();
	}

	/**
	 * Releases the first 12 slots in every case, slot 12 only while published, then the image and
	 * script assets.
	 */
	protected void onFinalize()
	{
		int count=12;
		if (s_published)
			count++;
		for (int i=0; i<count; i++)
			assMan.RemoveAsset(idApplet[i]);
		assMan.RemoveAsset(idImage);
		assMan.RemoveAsset(idScript);
	}
	
	/**
	 * Example: "C:\My Site\a.html" becomes "C:/My_Site/a.html", then, since ":/" is found past
	 * index 0, "C|/My_Site/a.html"; a location starting ".//x" becomes "./x".
	 */
	public String getLocation(int assetId)
	{
		String netlocation;
		netlocation = assMan.GetAssetLocation(assetId,Gcontext,1);
		netlocation = netlocation.replace(' ','_');
		netlocation = netlocation.replace('\\','/');
		if (netlocation.indexOf(":/")>0)
			netlocation = netlocation.replace(':','|');
		if (netlocation.indexOf(".//")==0)
			netlocation = "./"+netlocation.substring(3);
		else
			netlocation = netlocation.replace(':','/');
		return netlocation;
	}

	/**
	 * Arrays of 14 or more slots return untouched; a shorter one, such as the 12 slots left by
	 * onCopy, grows to 14, has every nonzero asset and the script removed, and keeps only a
	 * freshly added jar in slot 0.
	 */
	public void migrationPatch()
	{
		if (idApplet.length >= 14)
			return;
		Version="3.0.0";
		int [] oldIdApplet = idApplet;
		idApplet = new int [14];
		for (int i=0; i<oldIdApplet.length; i++)
			idApplet[i]=oldIdApplet[i];
		// With the flag false, the next updateSitemapperHTML registers the page into slot 12
		// again.
		s_published=false;
		if (idScript>0)
			assMan.RemoveAsset(idScript);
		// Zeroing slot 12 first stops the loop from removing a page id carried over from a 13-slot
		// array.
		idApplet[12]=0;
			
		for (int i=0; i<idApplet.length; i++)
		{
			if (idApplet[i]>0)
				assMan.RemoveAsset(idApplet[i]);
		}
		idApplet[0] = assMan.AddAsset (m_codebase + "sitemapper.jar","Applets/Plug-ins","/");

		for (int i=1; i<idApplet.length; i++)
		{
			idApplet[i]=0;
		}
	}
	
    /**
     * Requires idApplet to hold at least 12 entries, or the copy loop throws.
     */
    public void onCopy()
    {
		assMan.CopyAsset(idImage);
		assMan.CopyAsset(idScript);
		// The copy keeps only the first 12 slots and holds no page asset, so it counts as unpublished
		// until its next publish rebuilds the array through migrationPatch.
		s_published=false;
		int[] oldIds = new int[12];
		for (int i=0; i<12; i++)
		{
			oldIds[i]=idApplet[i];
			assMan.CopyAsset(idApplet[i]);
		}
		idApplet = oldIds;
		
    }

    /**
     * Only a drop with how equal to 1 creates the picture; other values leave the component
     * untouched.
     */
    public void onDrop(DLayout layout, DRect rect, int how)
    {
		if (how == 1)
		{
			tempfile = new DFile();
			sepChar = tempfile.GetPathChar();
			thePicture = new DDrawPicture();
			// get path name to component
			m_codebase=thePicture.getCodeBase();

			// Add components that we addRef and clip: idApplet[] and idImage
			idApplet=new int[14];
			idImage=assMan.AddAsset(m_codebase + "Sitemapper.gif","Image","/");
			idApplet[0] = assMan.AddAsset (m_codebase + "sitemapper.jar","Applets/Plug-ins","/");
			String imageLocation;
			imageLocation = assMan.GetAssetLocation(idImage,0,1);
			thePicture.setImageFile(imageLocation);
			DImage image = new DImage();
			image.setImageFile(imageLocation);
			DSize imageSize = image.getSize();
			// The picture keeps the drop point's top-left corner and takes the image's own width
			// and height.
			thePicture.SetPositionRect(rect.getLeft(),rect.getTop(),rect.getLeft()+imageSize.getWidth(), rect.getTop()+imageSize.getHeight());
			//set object to autosize. (if user resizes, adapt.)
			thePicture.setStretch(1);
			layout.AddObject(thePicture);
			DLayout tlayout = thePicture.getLayout();
			DSite theSite = tlayout.getSite();			
			s_published=false;
		}
    }

    public void onInspect(CStringArray prop, CStringArray int_prop)  
    {
		ResourceBundle rb = ResourceBundle.getBundle("RenviRen");
		prop.Set(rb.getString("Image"));
		int_prop.Set("Image");
    }

    /**
     * Runs before any drop so assMan and m_codebase are set when onDrop uses them; returns the
     * localized component name.
     */
    public String onInstall(DAssetManager assMan, String codeBase)
    {
		this.m_codebase=codeBase;
		this.assMan =assMan;
		ResourceBundle rb = ResourceBundle.getBundle("RenviRen");
		return rb.getString("Component_Name");
    }

    /**
     * Order matters: slot 3 is released, the array is migrated, and a page file unknown to the
     * manager drops slot 12 and clears the flag so updateSitemapperHTML registers it anew.
     */
    public void onPublish(DAssetManager assMan, int context)
    {
		this.assMan =assMan;
		m_codebase=thePicture.getCodeBase();
		if (idApplet[3]>0)
			assMan.RemoveAsset(idApplet[3]);
		
		migrationPatch();

		Gcontext = context;
		thePicture.setHTMLBefore("<a href =\"JavaScript:go();\" target=\"_self\">");
		thePicture.setHTMLAfter("</a>");

		if (assMan.GetFileNumber(m_codebase+"Sitemapper.html")==0)//file doesn't exist
		{
			if (idApplet[12]>0)
				assMan.RemoveAsset(idApplet[12]);
			s_published=false;
		}

		updateSitemapperHTML(context);
		DFile tempfile = new DFile();
		DLayout tlayout = thePicture.getLayout();
		String siteDir = tlayout.GetHomePath();
		String pathname;
		// Read only after updateSitemapperHTML, so slot 12 holds the page id registered there.
		pathname = assMan.GetAssetLocation(idApplet[12],context,1);

		//Script goes here
		String sSection = "<script language=\"JavaScript\">\n";
		sSection += "<!--\n";
		// go() opens the sitemap window; on Navigator 2 the main window is reopened under a fixed name and the old one closed
		sSection += "top.name=\"netobjects_main_power\";\n";
		sSection += "function go(){\n";
		sSection += "//use time to create navigator name(allow random).\n";
		sSection += "  if (navigator.userAgent.substring(0,9) != \"Mozilla/2\"){\n";
		sSection += "   //3.0 and above\n";
		sSection += "    var WinName = window.open('"+pathname+"','netobjects_nav','toolbar=0,location=0,directories=0,status=0,menubar=0,scrollbars=0,resizable=1,copyhistory=0,width=385,height=335');\n";
		sSection += "  }\n";
		//re-entry position - after Sitemap went back.
		//In this case, main-window have the name(incoming)
		sSection += "  else if  (window.name == \"netobjects_main_power\"){\n";
		sSection += "    //2.0 re-entry position - main window already have name\n";
		sSection += "    var WinName = window.open('"+pathname+"','netobjects_nav','toolbar=0,location=0,directories=0,status=0,menubar=0,scrollbars=0,resizable=1,copyhistory=0,width=385,height=335');\n";
		sSection += "  }\n";
		sSection += "  else {\n";
		sSection += "    //2.0\n";
		sSection += "    var Replace = window.open(window.location,\"netobjects_main_power\");\n";
		sSection += "    var WinName = window.open('"+pathname+"','netobjects_nav','toolbar=0,location=0,directories=0,status=0,menubar=0,scrollbars=0,resizable=1,copyhistory=0,width=385,height=335');\n";
		sSection += "    window.close();\n";
		sSection += "  }\n";
		sSection += "}\n";

		sSection+="//-->\n";
		sSection+="</script>\n";

		tlayout.setHTMLBefore(sSection);
    }

    /**
     * With where equal to 1, an "Image" value is turned into the image asset id as text; otherwise
     * oldVal is taken as a stored id and restored in place of the current image.
     */
    public String PropertyListener(String newVal, String oldVal, int where, int how, IDInspector idInspector)
    {
		if (where==1)
		{
			ResourceBundle rb = ResourceBundle.getBundle("RenviRen");
			if (newVal.compareTo(rb.getString("Image"))==0)
				return Integer.toString(idImage);
		}
		else
		{
			ResourceBundle rb = ResourceBundle.getBundle("RenviRen");
			if (newVal.compareTo(rb.getString("Image"))==0)
			{
				assMan.RemoveAsset(idImage);
				// A non-numeric oldVal makes parseInt throw NumberFormatException.
				idImage=Integer.parseInt(oldVal,10);
				thePicture.setImageFile(assMan.GetAssetLocation(idImage,1,1));
			}
		}

		return "";
    }

	public String stringToJavaScriptHTML(String mess)
	{
		// change string so its HTML, AND JavaScript safe.
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<mess.length(); i++)
		{
			char c = mess.charAt(i);
			switch (c)
			{
				// The text sits in a double-quoted HTML attribute inside a single-quoted
				// document.write, so a"b'c becomes a&QUOT;b\'c; a backslash, a line break and the "<" of an
				// end tag are escaped for the script too.
				case '"': sb= sb.append("&QUOT;"); break;
				case '\'': sb= sb.append("\\'"); break;
				case '\\': sb= sb.append("\\\\"); break;
				case '\n': sb= sb.append("\\n"); break;
				case '\r': sb= sb.append("\\r"); break;
				case '<': sb= sb.append("\\x3C"); break;
				default:
					sb= sb.append(c);
			}
		}
		return sb.toString();

	}
	/**
	 * The page is written in pieces so a CODEBASE attribute, a file URL of the codebase with
	 * backslashes turned to slashes, is inserted only when context is 0 or 1. If the file cannot
	 * be opened, nothing is written and the flag and slot 12 stay as they were.
	 */
	public void updateSitemapperHTML(int context)
	{
		DSite theSite;

		theSite = thePicture.getLayout().getSite();
		DMessageBox message = new DMessageBox();

		String sitemapPath = m_codebase+"Sitemapper.html";
		DFile testFile = new DFile();
		String treeSiteInfo = theSite.getSiteInfo();
		String treeFileString = stringToJavaScriptHTML(treeSiteInfo);


		if (!testFile.Open(sitemapPath,4097))
		{
			// error: cannot write publish site
			return;
		}

		String sSection = "<HTML>\n";
		sSection += "<HEAD>\n";
		sSection += "<TITLE> "+ResourceBundle.getBundle("RenviRen").getString("Component_Name")+" </TITLE>\n";
		sSection += "</HEAD>\n";
		sSection += "<BODY BGCOLOR=\"#ffffff\" onload=\"if(navigator.userAgent.substring(0,9) == 'Mozilla/3'){focus()}\">\n";
		sSection += "<script language=\"JavaScript\">\n";
		sSection += "<!--\n";
		sSection += "document.write('<APPLET CODE=\"Sitemapper.class\"";
		testFile.WriteString(sSection,-1);
		if (context==0 || context==1)
		{
			String codebasePath = m_codebase.replace('\\','/');
			testFile.WriteString(" CODEBASE=\"file:///"+codebasePath+"\"",-1);
		}
		sSection = (" ARCHIVE=\"sitemapper.jar\" WIDTH=350 HEIGHT=300>');\n");
		// The site info goes through stringToJavaScriptHTML because it is placed inside both a
		// quoted attribute and a single-quoted script string.
		sSection += "document.write('<param name=\"source_file\" value=\"" + treeFileString + "\">');\n";
		sSection += "document.write('</APPLET>');\n";
		sSection += ("//-->\n");
		sSection += ("</script>\n");
		sSection += ("</BODY>\n");
		sSection += ("</HTML>\n");
		testFile.WriteString(sSection,-1);
		testFile.Close();
		// The page asset is added only once while the flag stays true, so later publishes just
		// rewrite the file.
		if (!s_published)
		{
			idApplet[12] = assMan.AddAsset (m_codebase+"Sitemapper.html","HTML","/");
			s_published=true;
		}

	}
}
