/*
 * Robolectric shadow of Geocoder that reports itself present and answers every lookup with the
 * static addresses list, whatever the coordinates or maxResults. Its resetter gives each test an
 * empty list.
 */
package com.zenlaro.ktv.shadows;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/** The phone's geocoder: answers every fix with the addresses a test gives it. */
@Implements(Geocoder.class)
public class PhoneGeocoder {
	public static List<Address> addresses = new ArrayList<>();

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return addresses;
	}

	@Resetter
	public static void reset() {
		addresses = new ArrayList<>();
	}
}
