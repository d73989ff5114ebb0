/*
 * An empty serializable type with no fields or methods.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;

public class GuideModel implements Serializable {
}
