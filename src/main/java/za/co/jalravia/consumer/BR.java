/*
 * Distinct int ids for the names used by the binding layouts and their variables, numbered from 0
 * in alphabetical order of name.
 */
package za.co.jalravia.consumer;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int eventCallback = 2;

  public static final int isEdit = 3;

  public static final int isLoading = 4;

  public static final int isVisible = 5;

  public static final int presenter = 6;

  public static final int reminder = 7;

  public static final int selectedVehicle = 8;

  public static final int settings = 9;

  public static final int user = 10;

  public static final int viewmodel = 11;
}
