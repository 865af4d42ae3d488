/*
 * Reads city and region data from JSON. parseCities walks a provinces-with-cities document using
 * org.json, readAssetText loads a bundled asset as a single string, and parseProvinceCityAreas
 * maps each element of a data array through Gson. fromJson, listFromJson and toJson each create a
 * fresh Gson per call.
 */
package com.teltedor.zqbang.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.teltedor.zqbang.entity.City;
import com.teltedor.zqbang.entity.ProvinceCityAreaBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json工具类
 * 
 */
public class JsonUtil {
	/**
	 * 解析常用城市列表
	 * 
	 * @param responseString
	 *            要转换的文档
	 * @return 城市列表
	 */
	public static List<City> parseCities(String responseString) {
		// Returns null for empty input, malformed JSON or a missing provinces array. Otherwise it
		// returns one flat list of cities across all provinces, each tagged with its province's
		// name and id. Non-object entries, and provinces without a cities array, are skipped.
		if (TextUtils.isEmpty(responseString)) {
			return null;
		}

		List<City> cities = null;

		try {
			JSONObject jsonObject = new JSONObject(responseString);
			JSONArray provinces = jsonObject.optJSONArray("provinces");

			if (provinces == null) {
				return cities;
			}

			cities = new ArrayList<City>();

			int provinceLen = provinces.length();
			for (int i = 0; i < provinceLen; i++) {
				JSONObject province = provinces.optJSONObject(i);

				if (province == null) {
					continue;
				}

				String provinceName = province.optString("provinceName");
				int provinceId = province.optInt("provinceId");
				
				JSONArray cityList = province.optJSONArray("cities");

				if (cityList == null) {
					continue;
				}

				int cityLen = cityList.length();

				for (int j = 0; j < cityLen; j++) {

					JSONObject cityObject = cityList.optJSONObject(j);

					if (cityObject == null) {
						continue;
					}

					City city = new City();
					city.setParentName(provinceName);
					city.setParentId(provinceId);
					city.setCode(cityObject.optString("cityCode"));

					String slug = cityObject.optString("citySlug");
					// optString gives an empty string for a missing key, and then the letter stays
					// unset. Otherwise the letter is the upper-cased first character of the slug,
					// e.g. a slug starting with b gives B, which CityComparator sorts on first.
					if (slug != null && slug.length() > 0) {
						city.setLetter(slug.substring(0, 1).toUpperCase());
					}

					city.setSlug(slug);
					city.setName(cityObject.optString("cityName"));
					city.setId(cityObject.optInt("cityId"));

					cities.add(city);
				}
			}

			return cities;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/* 
	 * 从assets目录下读取某个文件内容 
	 * @param  assetName 
	 *          文件名
	 * @return 
	 *          文件的内容，读取失败时返回已读取的部分（可能为空字符串）
	 */
    public static String readAssetText(Context context, String assetName) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {  
                AssetManager am = context.getAssets();
                reader = new BufferedReader(new InputStreamReader(am.open(assetName)));
  
		        String nextLine;
		        // Lines are joined with no separator, so line breaks are dropped. JSON survives
		        // this, but other text would not keep its lines.
		        while ((nextLine = reader.readLine()) != null) {
		        	builder.append(nextLine);
		        }   
        } catch (IOException e) {  
            e.printStackTrace();  
        }          
        return builder.toString();
    }
    
    public static ArrayList<ProvinceCityAreaBean> parseProvinceCityAreas(String jsonStr) {
		JSONObject jsonObject = null;
		// Any exception stops the loop and returns the items collected so far, possibly none, and
		// never null. This includes a missing data array or a null element, both of which raise
		// NullPointerException.
		ArrayList<ProvinceCityAreaBean> list = new ArrayList<ProvinceCityAreaBean>();
		try {
			jsonObject = new JSONObject(jsonStr);
			JSONArray provinceCityAreas = jsonObject.optJSONArray("data");
			for (int i = 0; i < provinceCityAreas.length(); i++) {
				JSONObject obj = provinceCityAreas.optJSONObject(i);
				// Each element is turned back into text and parsed again by Gson, which maps keys
				// onto the bean's fields by name.
				ProvinceCityAreaBean city = fromJson(obj.toString(), ProvinceCityAreaBean.class);
				list.add(city);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
    }
    
    /**
	 * 用JSON转换器将json转换成实体
	 *
	 * @param str   JSON
	 * @param clazz 实体类对象
	 * @param <T>   实体类型
	 * @return 实体
	 */
	public static <T> T fromJson(final String str, Class<T> clazz) {
		Gson gson = new Gson();
		return gson.fromJson(str, clazz);
	}

	/**
	 * 转换为列表
	 *
	 * @param str JSON
	 * @param <T> 类型
	 * @return list
	 */
	public static <T> List<T> listFromJson(String str, Class<T> clazz) {
		List<T> list = new ArrayList<>();
		// Input that is not a JSON array, such as an object or malformed text, throws from here,
		// and nothing in this method catches it.
		JsonArray jsonArray = new JsonParser().parse(str).getAsJsonArray();
		Gson gson = new Gson();
		for (JsonElement element : jsonArray) {
			list.add(gson.fromJson(element, clazz));
		}
		return list;
	}

	/**
	 * 将对象转换为json
	 *
	 * @param o 对象
	 * @return json
	 */
	public static String toJson(Object o) {
		Gson gson = new Gson();
		// A null argument produces the text null.
		return gson.toJson(o);
	}
}
