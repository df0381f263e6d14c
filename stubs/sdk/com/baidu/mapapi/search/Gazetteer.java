// Part of the Baidu search SDK stand-in (not the real SDK): the places it knows, read once from
// places.txt on the class path.
package com.baidu.mapapi.search;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Gazetteer {

	private static List<PoiInfo> mPlaces;

	/** A fresh copy of every place, in file order. */
	public static synchronized List<PoiInfo> places() {
		if (mPlaces == null) {
			mPlaces = load();
		}
		List<PoiInfo> copy = new ArrayList<PoiInfo>();
		for (PoiInfo p : mPlaces) {
			copy.add(copyOf(p));
		}
		return copy;
	}

	/** True when the place lies in the city; "郑州" and "郑州市" name the same city, an empty city any. */
	public static boolean inCity(PoiInfo place, String city) {
		if (city.trim().isEmpty()) {
			return true;
		}
		return cityKey(place.city).equals(cityKey(city));
	}

	private static String cityKey(String city) {
		String c = city.trim();
		return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
	}

	private static PoiInfo copyOf(PoiInfo p) {
		PoiInfo c = new PoiInfo();
		c.name = p.name;
		c.address = p.address;
		c.city = p.city;
		c.location = p.location;
		return c;
	}

	private static List<PoiInfo> load() {
		List<PoiInfo> places = new ArrayList<PoiInfo>();
		InputStream in = Gazetteer.class.getResourceAsStream("places.txt");
		if (in == null) {
			System.err.println("Gazetteer: places.txt not on the class path");
			return Collections.emptyList();
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|");
				if (f.length < 5) {
					continue;
				}
				PoiInfo p = new PoiInfo();
				p.name = f[0].trim();
				p.address = f[1].trim();
				p.city = f[2].trim();
				p.location = new LatLng(Double.parseDouble(f[3].trim()), Double.parseDouble(f[4].trim()));
				places.add(p);
			}
		} catch (IOException | NumberFormatException e) {
			System.err.println("Gazetteer: cannot read places.txt: " + e);
		}
		return places;
	}
}
