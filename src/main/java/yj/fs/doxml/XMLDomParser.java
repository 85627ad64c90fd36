/*
 * Builds a DOM tree from an XML stream and turns each funnystory element into a FunnyStory. The id
 * comes from the element's attribute, and title, content, like and type come from its child
 * elements. After each story it reports progress through RefreshSeekBar. Errors are logged or
 * swallowed, and the list built up to that point is returned.
 */
package yj.fs.doxml;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import yj.fs.bean.FunnyStory;
import yj.fs.interfaces.RefreshSeekBar;

/**
 * Title: XMLDOMParser
 * Description: this is used xml parser service
 * 
 */
public class XMLDomParser {
	private static final String TAG = "======XML_DOM_Parser======";

	// parse the stories using a dom parser
	public static List<FunnyStory> parseXML(InputStream is,final RefreshSeekBar refreshSeekBar) {
		final List<FunnyStory> fslist = new ArrayList<FunnyStory>();
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			final DocumentBuilder builder = factory.newDocumentBuilder();
			final Document document = builder.parse(is);
			final NodeList nodelist = document.getElementsByTagName("funnystory");
			final int total=nodelist.getLength();
			for (int i = 0; i < total; i++) {
				final Element funnystoryElement = (Element) nodelist.item(i);
				final FunnyStory funnyStory = new FunnyStory();
				// An id attribute that is missing or not a number throws NumberFormatException,
				// and the Throwable catch below turns that into an early return.
				funnyStory.setId(Integer.parseInt(funnystoryElement.getAttribute("id")));
				final NodeList childlist = funnystoryElement.getChildNodes();
				for (int j = 0; j < childlist.getLength(); j++) {
					final Node node = childlist.item(j);
					// Whitespace text between tags is skipped, and unknown tag names are ignored.
					if (Node.ELEMENT_NODE == node.getNodeType()) {
						// Each value is the element's first child node; an empty element such as
						// <title/> has none, and the resulting exception also ends parsing.
						if ("title".equals(node.getNodeName()))
							funnyStory.setTitle(node.getFirstChild().getNodeValue());
						else if ("content".equals(node.getNodeName()))
							funnyStory.setContent(node.getFirstChild().getNodeValue());
						else if ("like".equals(node.getNodeName()))
							funnyStory.setLike(node.getFirstChild().getNodeValue());
						else if ("type".equals(node.getNodeName()))
							funnyStory.setType(Integer.parseInt(node.getFirstChild().getNodeValue()));
					}
				}
				fslist.add(funnyStory);
				Log.i(TAG,i+"");
				// Progress steps down from 90 toward 60 without reaching it: 10 stories report 90,
				// 87, and so on down to 63, ending just above the 60 where
				// DBService.insertStoryData starts.
				refreshSeekBar.refreshSeekBarFun(90-30*i/total); // FUNC： EVENT FOR ANIMATION COUNTDOWN
			}
		} catch (ParserConfigurationException e) {
			Log.i(TAG,"ParserConfigurationException");
		} catch (IOException e) {
			Log.i(TAG,"IOException");
		} catch (Throwable e){
			// any other failure returns the stories parsed so far
		}
		return fslist;
	}
}
