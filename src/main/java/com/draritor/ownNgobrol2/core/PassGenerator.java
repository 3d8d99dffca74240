/*
 * Derives a short hex password from a six-digit salt and a phone number. Salt digits pick
 * characters from SALT_MIX, which are wrapped in PREFIX_P and SUFFIX_P. Each phone character is
 * then inserted at an offset given by a salt digit, and the string is hashed with SHA-256.
 */
package com.draritor.ownNgobrol2.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PassGenerator {
   protected static final String PREFIX_P="PREFIX_PLACEHOLDER";
   protected static final String SUFFIX_P="SUFFIX_PLACEHOLDER";
   protected static final String SALT_MIX="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

   private String generate(String salt,String extras){
      String result=null;int j=0;
      // A salt that is null or not exactly six characters skips all work and yields null; every
      // salt character must be a decimal digit, or the parse below throws NumberFormatException.
      if(salt!=null && (salt==null || salt.length()==6)) {
         result = PREFIX_P;
         for (int i = 0; i < salt.length(); i++) {
            j = Integer.valueOf(String.valueOf(salt.charAt(i)));
            if (j == 0) {
               j = 1;
            }
            // For a six-character salt the index is six times (digit minus one): digit 3 gives 12,
            // so 'm'; digits 0 and 1 both give 0, so 'a'.
            result += String.valueOf(SALT_MIX.charAt(((salt.length() * j) - salt.length())));
         }
         result = result + SUFFIX_P;
         int k = 1;
         // Insert each extras character at the position given by a cycling salt digit
         for (int i = 0; i < extras.length(); i++) {
            // With six digits, i=0..4 use salt positions 0..4, i=5 resets to 0, i=6..9 use 1..4,
            // and i=10 resets again, so position 5 is never used for insertion.
            if (i == ((salt.length() - 1) * k)) {
               j = i - ((salt.length() - 1) * k);
               k++;
            } else {
               if (i < salt.length()) {
                  j = i;
               } else {
                  j++;
               }
            }
            int indexOfSugar = Integer.valueOf(String.valueOf(salt.charAt(j)));
            String prefix = result.substring(0, indexOfSugar) + String.valueOf(extras.charAt(i));
            String suffix = result.substring(indexOfSugar);
            result = prefix + suffix;
         }
         String resultHasher=generateHash256(result);
         // Keeps the first extras.length() characters of the 64-character hex digest.
         resultHasher=resultHasher.substring(0, extras.length());
         result=resultHasher;
      }
      return result;
   }

   public String getPass(String salt,String phone){
      return generate(salt, phone);
   }

   private String bytesToHexString(byte bytes[]) {
      String hexString="", hex;
      for (byte b : bytes) {
         hex = Integer.toHexString(0xFF & b);
         if (hex.length() == 1) {
            hexString = hexString + "0";
         }
         hexString = hexString + hex;
      }
      return hexString;
   }

   private String generateHash256(String input){
      MessageDigest md;
      String result=null;
      try {
         md = MessageDigest.getInstance("SHA-256");
         md.update(input.getBytes());
         byte[] digest = md.digest();
         String hex = bytesToHexString(digest);
         result=hex;
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      }
      return result;
   }
}
