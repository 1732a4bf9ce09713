/*
 * Declares an empty public class with no fields or methods.
 */
package com.evretix.utils.jsonparser.inputdatastructure.userauthorization;

public class getmagazinereplyresult {
}
