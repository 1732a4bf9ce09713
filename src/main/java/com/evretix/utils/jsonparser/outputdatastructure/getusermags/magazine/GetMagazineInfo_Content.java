/*
 * Holds a magazine's content as lists of relative file paths plus a message string, shaped after
 * the sample JSON in the class comment. Every list starts empty and each getter returns the list
 * itself, so changes made through a getter show in this object.
 */
package com.evretix.utils.jsonparser.outputdatastructure.getusermags.magazine;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to hold the content lists of a magazine's JSON data.
 */
public class GetMagazineInfo_Content {
	/**
	 *     {"content":{
  "pages":["pages/1.swf","pages/2.swf","pages/3.swf"],
  "thumbs":["thumbs/t1.jpg","thumbs/t1.jpg","thumbs/t1.jpg"],
  "data":["data/data_1.xml"],
  "audios":["audios/oop_audio_1.mp3"]},
  "msg":"OK"}
	 */
    List <String>audios = new ArrayList<String>();
    List <String>pages = new ArrayList<String>();
    /**
     * Unlike the other four lists, videos has no key in the sample JSON.
     */
    List <String>videos= new ArrayList<String>();
    List <String>data= new ArrayList<String>();
    List <String>thumbs= new ArrayList<String>();
    /**
     * Fields are package-private, so outside this package they are reachable only through the
     * getters.
     */
    String msg="";
    

    public List<String> getAudios() 
    {
        return audios;
    }

    public List<String> getPages() 
    {
        return pages;
    }
    /**
     * Named getMessage although the field is msg.
     */
    public String getMessage() 
    {
        return msg;
    }
    public List<String> getThumbs() 
    {
        return thumbs;
    }
    public List<String> getVideos() 
    {
        return videos;
    }
    public List<String> getData() 
    {
        return data;
    }
}
