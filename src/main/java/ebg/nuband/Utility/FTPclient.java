/*
 * Declares an empty public class with no fields or methods.
 */
package ebg.nuband.Utility;

public class  FTPclient  {
}
