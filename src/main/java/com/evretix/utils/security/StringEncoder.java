package com.evretix.utils.security;

import android.util.Log;

public class StringEncoder {

    /**
     * Reverses each path segment (joined with '%'), appends twice the path length
     * and the Base64 of the reversed user name, then Base64-encodes the whole
     * and reverses the result.
     */
    public static String encodeFilePath (String FilePath, String UserName){

        Log.d("JsonParser","FilePath:"+FilePath+"UserName:"+UserName);

        String[] StringArray = FilePath.split("/");
        String temp = "";
        for(String data : StringArray ) {
            Log.d("JsonParser",data);
            // A path starting with '/' yields an empty first segment that leaves temp empty, so no
            // '%' is added for it: "/a/bc" gives "a%cb".
            if(!temp.equals(""))
                temp = temp + "%" + new StringBuffer(data).reverse().toString();
            else
                temp = temp + new StringBuffer(data).reverse().toString();
        }

        // The doubled length counts the original path including slashes, so "/a/bc" gives
        // "a%cb+10".
        String retTemp = temp + "+" + (FilePath.length()*2);
        Log.d("JsonParser",retTemp);

        String usr_rev_en = Base64Coder.encodeString(new StringBuffer(UserName).reverse().toString());
        String concater = retTemp + "+" + usr_rev_en;

        Log.d("JsonParser", concater);

        String PrefinalEncode = Base64Coder.encodeString(concater);

        Log.d("JsonParser", PrefinalEncode);

        String result = new StringBuffer(PrefinalEncode).reverse().toString();

        Log.d("JsonParser", result);

        return result;
    }

}
