/*
 * A serializable holder for a single public city name field.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * 城市 Bean
 */

public class CityBean implements Serializable {

    public String City;
}
