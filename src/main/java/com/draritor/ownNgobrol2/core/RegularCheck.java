/*
 * Gathers runtime checks for an Android app: network availability, internet reachability by
 * opening a TCP connection to a public host, device build details, the app data directory and
 * SHA-1 hex hashing. One instance is kept in a static field and reused through getInstance.
 * isOnline blocks, while isOnlineAsyncMethod runs it on an AsyncTask and reports the outcome of
 * the previous check through shared flags.
 */
package com.draritor.ownNgobrol2.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RegularCheck {

    private String logTAG = "RegulerCheck";
    private Context context;
    private static RegularCheck instance;
    /**
     * isConnecting holds the last async reachability result; onConnecting stays true while a
     * background check is running so no new task is started.
     */
    private boolean isConnecting=false, onConnecting=false;
    private static Socket socket;
    private static InetAddress inetAddress;

    /**
     * Every construction replaces the shared instance, so the most recently built object is the
     * one getInstance returns.
     */
    public RegularCheck(Context context) {
        this.context = context;
        setInstance(this);
    }

    private void setInstance(RegularCheck cekRuntime) {
        instance = cekRuntime;
    }
    public static RegularCheck getInstance(Context ct) {
        if (instance == null) {
            instance = new RegularCheck(ct);
        }
        return instance;
    }
    /**
     * Returns an empty string when the package lookup fails.
     */
    public String getDataDir() {
        String result = "";
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String convertToHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // The byte is promoted to a sign-extended int before shifting, so the 0x0F mask is
            // needed: byte 0xFF shifts to 0x0FFFFFFF and masks to 15, giving 'f'.
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            // Runs exactly twice per byte, first for the high nibble and then for the low one:
            // 0x3C becomes "3c".
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9)) {
                    buf.append((char) ('0' + halfbyte));
                } else {
                    buf.append((char) ('a' + (halfbyte - 10)));
                }
                halfbyte = data[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

  public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
    MessageDigest md = MessageDigest.getInstance("SHA-1");
    // ISO-8859-1 encodes one byte per character, so text.length() matches the byte count.
    md.update(text.getBytes("iso-8859-1"), 0, text.length());
    byte[] sha1hash = md.digest();
    return convertToHex(sha1hash);
  }

  /**
   * Returns false when no network is active.
   */
  public boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager) this.context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager
        .getActiveNetworkInfo();
    boolean networkKu=activeNetworkInfo != null && activeNetworkInfo.isConnected();
    return networkKu;
  }
    /**
     * True only when ping exits with status 0, meaning one reply came back; an interrupt or a
     * failure to start the process gives false.
     */
    private boolean getSystemPing(){
        Runtime runtime = Runtime.getRuntime();
        boolean reachable=false;
        try {
            Process mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            int mExitValue = mIpAddrProcess.waitFor();
            if(mExitValue==0){
                reachable= true;
            }else{
                reachable= false;
            }
        } catch (InterruptedException ignore) {
            ignore.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("Connection", "Error IO Exception");
        }

        return reachable;
    }



    /**
     * Makes a blocking network call, so on Android it must run off the main thread.
     */
    public boolean isOnline(){
        boolean connectServer;
        String hostPing="www.google.com";
        int port=80;
        int timeoutMillis=5000;
        if(isNetworkAvailable()) {
            try {
                socket = new Socket();
                // The host name is resolved when the address is built, and that lookup is not
                // covered by the 5000 ms connect timeout; any failure counts as offline.
                socket.connect(new InetSocketAddress(hostPing, port), timeoutMillis);
                socket.close();
                connectServer= true;
            } catch (UnknownHostException e) {
                e.printStackTrace();
                connectServer= false;
            } catch (IOException e) {
                e.printStackTrace();
                connectServer= false;
            } catch (Exception e) {
                e.printStackTrace();
                connectServer= false;
            } finally {
                // Closing an already closed socket has no effect, so the second close is harmless
                // after success.
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException ignore) {
                }
            }
        }else{
            connectServer= false;
        }
        return connectServer;
    }
    /**
     * Returns the result stored by the previous task, not the one started now, so the first call
     * returns false.
     */
    public boolean isOnlineAsyncMethod(){
        if(!onConnecting) {
            AsyncTask<Boolean, Integer, Boolean> ping = new AsyncTask<Boolean, Integer, Boolean>() {
                @Override
                protected Boolean doInBackground(Boolean... booleen) {
                    onConnecting = true;
                    boolean bip;
                    bip = isOnline();
                    return bip;
                }

                @Override
                protected void onPostExecute(Boolean isConnected) {
                    super.onPostExecute(isConnected);
                    // Runs on the main thread after doInBackground finishes, storing the result
                    // for the next call and allowing a new check.
                    isConnecting = isConnected;
                    onConnecting = false;
                }
            };
            ping.execute();
        }
        return isConnecting;
    }

  /**
   * Values 1 to 14 return one build field each, 8 always returns "unknown", and any other value
   * returns a multi-line report of all fields.
   */
  public String getDeviceSuperInfo(int which){
      String result="";
      try {
          switch (which) {
              case 1:
                  result = result+System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
                  break;
              case 2:
                  result = result+Build.VERSION.SDK_INT;
                  break;
              case 3:
                  result = result+Build.DEVICE;
                  break;
              case 4:
                  result = result+Build.MODEL + " (" + Build.PRODUCT + ")";
                  break;
              case 5:
                  result = result+Build.VERSION.RELEASE;
                  break;
              case 6:
                  result = result+Build.BRAND;
                  break;
              case 7:
                  result = result+Build.DISPLAY;
                  break;
              case 8:
                  result = result+"unknown";
                  break;
              case 9:
                  result = result+Build.HARDWARE;
                  break;
              case 10:
                  result = result+Build.ID;
                  break;
              case 11:
                  result = result+Build.MANUFACTURER;
                  break;
              case 12:
                  result = result+Build.SERIAL;
                  break;
              case 13:
                  result = result+Build.USER;
                  break;
              case 14:
                  result = result+Build.HOST;
                  break;
              default:
                  result = result+"\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
                  result = result+"\n OS API Level: " + Build.VERSION.SDK_INT;
                  result = result+"\n Device: " + Build.DEVICE;
                  result = result+"\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
                  result = result+"\n RELEASE: " + Build.VERSION.RELEASE;
                  result = result+"\n BRAND: " + Build.BRAND;
                  result = result+"\n DISPLAY: " + Build.DISPLAY;
                  result = result+"\n CPU_ABI: " + Build.CPU_ABI;
                  result = result+"\n CPU_ABI2: " + Build.CPU_ABI2;
                  result = result+"\n UNKNOWN: " + "unknown";
                  result = result+"\n HARDWARE: " + Build.HARDWARE;
                  result = result+"\n Build targetId: " + Build.ID;
                  result = result+"\n MANUFACTURER: " + Build.MANUFACTURER;
                  result = result+"\n SERIAL: " + Build.SERIAL;
                  result = result+"\n USER: " + Build.USER;
                  result = result+"\n HOST: " + Build.HOST;
                  break;
          }
      }catch (Exception e){
          e.printStackTrace();
      }
      return result;
  }
}
