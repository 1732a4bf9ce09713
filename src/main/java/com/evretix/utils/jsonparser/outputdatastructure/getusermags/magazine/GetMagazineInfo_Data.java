/*
 * An empty class: it declares no fields and no methods.
 */
package com.evretix.utils.jsonparser.outputdatastructure.getusermags.magazine;

public class GetMagazineInfo_Data {
}
