/*
 * Writes a one-page PDF receipt from a StrukNatifModel into the download documents directory using
 * iText. createPdfFile chooses the file name and page height, opens the Document and passes it to
 * addContentPage. addContentPage adds a header table built by createContentHeader, a separator
 * line and the fixed transaction fields, then extra rows taken from the model's JSONObject or its
 * map depending on the from mode. The from field is set by createPdfFile and read later by
 * addContentPage, so the two must run in that order on one instance. The user is told of success
 * or failure with a Toast.
 */
package com.draritor.ownNgobrol2.module.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.draritor.ownNgobrol2.config.Key;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfManager {

	private final String TAG = PdfManager.class.getSimpleName();
	/**
	 * Static, so it holds the last path written by any instance; the success Toast shows this
	 * path.
	 */
	private static String FILE;
	private Rectangle pageSize;
	/**
	 * Layout mode: 1 takes extra rows from the JSON object, 2 takes them from the map; any other
	 * value adds no extra rows.
	 */
	private int from = 0;
	/**
	 * Bold 20-point font used for the receipt title in the header table.
	 */
	private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 20,
			Font.BOLD);
	private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
			Font.NORMAL, BaseColor.RED);
	private static Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
			Font.NORMAL, BaseColor.BLACK);

	private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
			Font.BOLD);
	private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
			Font.BOLD);

	/**
	 * Creates the receipt PDF for one transaction. Every exception, including I/O and document
	 * errors, is caught here and turned into a failure Toast instead of being thrown to the
	 * caller.
	 */
	public void createPdfFile(Activity activity, String strukTitle, StrukNatifModel strukNatifModel, String categoryText, int from) {

		this.from = from;

		try {
			File ngobrolExtDir = new File(Key.BASE_DIR_DOC_DOWNLOAD);
			if (!ngobrolExtDir.exists())
				if (ngobrolExtDir.mkdirs()) ;

			// The category label goes into the file name. A null category becomes "Ngobrol" and
			// "Asuransi" is swapped for a longer label, so a null category with transaction id 123
			// gives "Struk Ngobrol-123.pdf".
			if (categoryText !=null) {
				if (categoryText.equals("Asuransi")) {
					categoryText = "BPJS Kesehatan";
				}
			} else {
				categoryText = "Ngobrol";
			}



			FILE = Key.BASE_DIR_DOC_DOWNLOAD + File.separator + "Struk " + categoryText + "-" + strukNatifModel.getIdTransaksi() + ".pdf";
			Document document = new Document();
			// The writer is attached before open so every element added later goes to this file; a
			// FileOutputStream on an existing path overwrites a receipt with the same name.
			PdfWriter.getInstance(document, new FileOutputStream(FILE));

			// Page height in points depends on whether extra rows exist: 300 by 500 without them,
			// 300 by 1100 with them. With 20-point margins on each side the text column is 260
			// points wide.
			switch (from){
				case 1: // struk natif
					if (strukNatifModel.getJsonObject() == null) {
						pageSize = new Rectangle(300, 500);
					} else {
						pageSize = new Rectangle(300, 1100);
					}
					break;

				case 2: // struk chart n tabel
					if (strukNatifModel.getMapChartTable() == null){
						pageSize = new Rectangle(300, 500);
					}else{
						pageSize = new Rectangle(300, 1100);
					}
					break;
			}
			document.setPageSize(pageSize);
			document.setMargins(20f, 20f, 20f, 20f);
			// Page size and margins are set before open so that they apply to the first page.
			document.open();
			try {
				addContentPage(document, strukTitle, strukNatifModel, activity);
			} finally {
				document.close();
			}
			Toast.makeText(activity, "Pdf berhasil tersimpan di " + FILE,
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "Gagal menyimpan pdf", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Adds all receipt content to an open document. Header problems, such as a missing asset or an
	 * unreadable image, are only logged, so the receipt is still written without its header.
	 */
	private void addContentPage(Document document, String strukTitle, StrukNatifModel strukNatifModel, Activity activity) throws DocumentException {

		Paragraph preFace = new Paragraph();
		addEmptyLine(preFace, 1);

		try {
			// membuka file image logo
			InputStream istr = activity.getAssets().open("header_struk_80.png");

			//convert stream ke bitmap
			Bitmap bitmap = BitmapFactory.decodeStream(istr);
			istr.close();

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, stream);

			try {
				Image image = Image.getInstance(stream.toByteArray());
				image.setWidthPercentage(20.0f);
				createContentHeader(document, image, strukTitle);
				// A LineSeparator wrapped in a Chunk draws a horizontal rule under the header.
				Chunk linebreak = new Chunk(new LineSeparator());
				document.add(linebreak);

			} catch (BadElementException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		/*
		 content
		  */

		preFace.add(new Paragraph("Tanggal Transaksi : \n "+ strukNatifModel.getTglTransaksi()));
		// Each field is its own Paragraph, with the label and value split by a newline and
		// followed by one blank line. Everything is collected in preFace and added to the document
		// in one step at the end.
		addEmptyLine(preFace,1);

		preFace.add(new Paragraph("ID Transaksi : \n "+ strukNatifModel.getIdTransaksi()));
		addEmptyLine(preFace,1);

		preFace.add(new Paragraph("Account Number : \n "+ strukNatifModel.getAccountNumber()));
		addEmptyLine(preFace,1);

		// The period line is optional and is left out entirely when the value is null.
		if (strukNatifModel.getPeriode() != null){
			preFace.add(new Paragraph("Periode : \n "+ strukNatifModel.getPeriode()));
			addEmptyLine(preFace,1);
		}

		preFace.add(new Paragraph("Total Pembayaran : \n "+ strukNatifModel.getTotalPembayaran()));
		addEmptyLine(preFace,1);

		preFace.add(new Paragraph("Payment Status : \n "+ strukNatifModel.getPaymentStatus()));
		addEmptyLine(preFace, 1);

		preFace.add(new Paragraph("Biller Status : \n" + strukNatifModel.getBillerStatus()));
		addEmptyLine(preFace, 1);



		switch (from){
			case 1: // struk biasa
				// Every JSON key becomes a row, in iterator order. Keys starting with "noTitle"
				// print only the value plus a blank line; other keys print "key :" and the value
				// on two lines with no blank line. For example, {"noTitle1":"Thanks","Ref":"A7"}
				// gives "Thanks", a blank line, then "Ref :" and "A7".
				if (strukNatifModel.getJsonObject()!= null){
					JSONObject jsonObject = strukNatifModel.getJsonObject();

					Iterator<String> iterator = jsonObject.keys();
					while (iterator.hasNext()){
						String key = iterator.next();


						// A key whose value cannot be read is logged and skipped, and the loop
						// goes on.
						try {
							// Numbers and booleans are turned into text by getString.
							String value = jsonObject.getString(key);
							if (key.startsWith("noTitle")){
								preFace.add(new Paragraph(value));
								addEmptyLine(preFace, 1);
							}else {
								preFace.add(new Paragraph(key + " : \n" + value  ));
							}
							Log.d("hapus", "meli pdfManager isi key = "+key+"value = "+value);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
				break;

			case 2: // struk konsumsi bulanan
				// Map entries follow the same noTitle rule as the JSON case. Their order comes
				// from the HashMap and is not fixed.
				if (strukNatifModel.getMapChartTable() !=null){
					for (Map.Entry e: strukNatifModel.getMapChartTable().entrySet()){
						if (e.getKey().toString().startsWith("noTitle")){
							// Values of any type are turned into text.
							preFace.add(new Paragraph(String.valueOf(e.getValue())));
							addEmptyLine(preFace,1);
						}else {
							preFace.add(new Paragraph(e.getKey() + " : \n" + e.getValue()));
						}
					}
				}
				break;
		}



		// The biller message follows all extra rows. The whole preFace is then added and a new
		// page is started.
		preFace.add(new Paragraph(strukNatifModel.getPesanBiller()));
		addEmptyLine(preFace,1);

		document.add(preFace);
		document.newPage();
	}

	/**
	 * Appends the given number of single-space paragraphs, each giving one blank line; zero or a
	 * negative number adds nothing.
	 */
	private void addEmptyLine(Paragraph paragraph, int number) {
		for (int i = 0; i < number; i++) {
			paragraph.add(new Paragraph(" "));
		}
	}


	/**
	 * Builds a full-width, borderless two-column table with the logo on the left and the title
	 * centred on the right. A DocumentException while adding it is only logged.
	 */
	private void createContentHeader(Document doc, Image image, String strukTitle) throws BadElementException {
		PdfPTable header = new PdfPTable(2);
		header.setWidthPercentage(100);

		PdfPCell cell = new PdfPCell(image);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setBorder(0);
		header.addCell(cell);

		PdfPCell cell1 = new PdfPCell(new Phrase(new Paragraph(strukTitle, catFont)));
		cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell1.setBorder(0);
		header.addCell(cell1);

		try {
			doc.add(header);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
}
