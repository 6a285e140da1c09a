package beltavel.apps.poslite;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Lookups for the screens. Online the SQL goes to the back-office server, which answers XML: one
 * Registro element a row, each child named by its column. Offline the local store answers the same.
 */
public class rutinas_comunicacion {

	/** the employee number empno: the server runs consulta when consulconv is set */
	public static String postGetEmpxNo(String host, String consulta, boolean consulconv, DBAdapter db,
			String phoneid, int empno) {
		if (consulconv) {
			return post(host, consulta, "" + empno, phoneid);
		}
		db.open();
		String respuesta = toXML(db.getemp(empno));
		db.close();
		return respuesta;
	}

	/** tipo "0" items, "1" an item by code, "2" customers, else employees, matching texto */
	public static String postConsulta(String host, String consulta, boolean conv, boolean online,
			DBAdapter db, String tipo, String texto, String phoneid) {
		if (online) {
			return post(host, consulta, texto, phoneid);
		}
		db.open();
		Cursor c;
		if (tipo.equals("0")) {
			c = db.getitemsbydesc(texto);
		} else if (tipo.equals("1")) {
			c = db.getitem(texto);
		} else if (tipo.equals("2")) {
			c = db.getcustomersbyname(texto);
		} else {
			c = db.getempsbyname(texto);
		}
		String respuesta = toXML(c);
		db.close();
		return respuesta;
	}

	/** the server's answer, or "" when it does not answer */
	static String post(String host, String consulta, String texto, String phoneid) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(host).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(15000);
			con.setDoOutput(true);
			OutputStream os = con.getOutputStream();
			os.write(("consulta=" + URLEncoder.encode(consulta, "UTF-8") + "&texto="
					+ URLEncoder.encode(texto, "UTF-8") + "&phoneid=" + URLEncoder.encode(phoneid, "UTF-8"))
					.getBytes("UTF-8"));
			os.close();
			InputStream is = con.getInputStream();
			ByteArrayOutputStream respuesta = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) > 0) {
				respuesta.write(buffer, 0, n);
			}
			is.close();
			return respuesta.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	static String toXML(Cursor c) {
		StringBuilder xml = new StringBuilder("<Registros>");
		while (c.moveToNext()) {
			xml.append("<Registro>");
			for (int i = 0; i < c.getColumnCount(); i++) {
				String value = c.isNull(i) ? "" : c.getType(i) == Cursor.FIELD_TYPE_FLOAT ? "" + c.getDouble(i) : c.getString(i);
				xml.append("<" + c.getColumnName(i) + ">" + TextUtils.htmlEncode(value) + "</"
						+ c.getColumnName(i) + ">");
			}
			xml.append("</Registro>");
		}
		c.close();
		return xml.append("</Registros>").toString();
	}

	/** the parsed text, or an empty document when it does not parse */
	public static Document XMLfromString(String xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			try {
				return builder.parse(new InputSource(new StringReader(xml)));
			} catch (Exception e) {
				return builder.newDocument();
			}
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		}
	}

	/** the text of the first tag element under item, or "" */
	public static String getValue(Element item, String tag) {
		if (item == null) {
			return "";
		}
		NodeList n = item.getElementsByTagName(tag);
		return n.getLength() == 0 ? "" : n.item(0).getTextContent();
	}

}
