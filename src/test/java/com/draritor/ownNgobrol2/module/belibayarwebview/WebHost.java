package com.draritor.ownNgobrol2.module.belibayarwebview;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The browser engine's part, which Robolectric's WebView leaves out: it loads a page over HTTP(S)
 * from the stand-ins, tells the app's WebViewClient that the page started and finished, and runs
 * the app's javascript: calls into its JavascriptInterface with the document's markup.
 */
public final class WebHost {
    private final WebView view;
    public String url, html;

    public WebHost(WebView view) {
        this.view = view;
    }

    /** A form post, as WebView.postUrl (or a submitted form) sends it. */
    public WebHost post(String to, String body) throws Exception {
        html = fetch(to, body);
        url = to;
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        String js = shadowOf(view).getLastLoadedUrl();
        if (js != null && js.contains("HTMLOUT.processHTML")) {
            Object out = shadowOf(view).getJavascriptInterface("HTMLOUT");
            Method m = out.getClass().getDeclaredMethod("processHTML", String.class);
            m.setAccessible(true);
            m.invoke(out, "<head>" + html.replaceAll("(?s).*?<html>|</html>.*", "") + "</head>");
        }
        return this;
    }

    /** The body of a form post to a stand-in. */
    public static String fetch(String to, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(to).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) page.write(b, 0, n);
        }
        return page.toString("UTF-8");
    }

    /** The user submits the page's (first) form. */
    public WebHost submit() throws Exception {
        Matcher form = Pattern.compile("<form[^>]*action=\"([^\"]+)\"(.*?)</form>", Pattern.DOTALL).matcher(html);
        if (!form.find()) throw new AssertionError("no form on " + url + ":\n" + html);
        StringBuilder body = new StringBuilder();
        Matcher in = Pattern.compile("name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(form.group(2));
        while (in.find()) body.append(body.length() > 0 ? "&" : "").append(in.group(1)).append('=')
                .append(URLEncoder.encode(in.group(2), "UTF-8"));
        return post(form.group(1), body.toString());
    }
}
