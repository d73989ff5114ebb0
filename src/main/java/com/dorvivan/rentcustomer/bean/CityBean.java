/*
 * Orders cities for an alphabetical index. Setting a name fills pinyin and firstLetter at once.
 * compareTo then sorts on whether the letter is "#", and after that on pinyin, ignoring case.
 * setPinyin and setFirstLetter overwrite the derived fields directly, each without updating the
 * other.
 */
package com.dorvivan.rentcustomer.bean;

import com.dorvivan.rentcustomer.ui.views.addressBook.Cn2Spell;

import java.io.Serializable;
import java.util.List;

/**
 * A city {id, cityname, keyword}, or the city reply {cityList, hotCityList, searchHistories}.
 * setCityname derives pinyin and firstLetter for the alphabetical list; entries whose name does
 * not start with a letter go under "#" at the end.
 */
public class CityBean implements Serializable, Comparable<CityBean> {
    private String id;
    private String cityname;
    private String keyword;
    private String pinyin, firstLetter;
    private List<CityBean> cityList;
    private List<CityBean> hotCityList;
    private List<CityBean> searchHistories;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
        // pinyin.isEmpty() on the next line assumes Cn2Spell returns a non-null string.
        pinyin = Cn2Spell.getPinYin(cityname);
        // An empty pinyin gives "#"; otherwise the first character is upper-cased, e.g. "beijing"
        // gives "B".
        firstLetter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
        // Anything that is not a single A-Z letter after upper-casing, such as "1", also falls to
        // "#".
        if (!firstLetter.matches("[A-Z]")) {
            firstLetter = "#";
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    public List<CityBean> getHotCityList() {
        return hotCityList;
    }

    public void setHotCityList(List<CityBean> hotCityList) {
        this.hotCityList = hotCityList;
    }

    public List<CityBean> getSearchHistories() {
        return searchHistories;
    }

    public void setSearchHistories(List<CityBean> searchHistories) {
        this.searchHistories = searchHistories;
    }

    @Override
    public int compareTo(CityBean o) {
        // firstLetter and pinyin start null, so both beans need setCityname, or the two setters,
        // called before comparing. A "#" entry against a lettered one returns 1 and sorts after
        // it.
        if (firstLetter.equals("#") && !o.getFirstLetter().equals("#")) {
            return 1;
        } else if (!firstLetter.equals("#") && o.getFirstLetter().equals("#")) {
            return -1;
        } else {
            // Within the same group the full pinyin decides, e.g. "baoding" sorts before
            // "beijing".
            return pinyin.compareToIgnoreCase(o.getPinyin());
        }
    }
}
