/*
 * Keeps a name, its pinyin from Cn2Spell and an upper-case first letter, with any first character
 * outside A–Z stored as "#". Sorting puts "#" users after all lettered ones and otherwise orders
 * them by pinyin, ignoring case.
 */
package com.dorvivan.rentcustomer.ui.views.addressBook;

public class User implements Comparable<User>{

    private String name;
    private String pinyin;
    private String firstLetter;
    /**
     * Leaves every field null, so getFirstLetter returns null and compareTo throws
     * NullPointerException on such a user.
     */
    public User(){

    }
    public User(String name){
        this.name = name;
        pinyin = Cn2Spell.getPinYin(name);
        // substring throws if the pinyin is empty. A pinyin starting with "3" gives "3", which
        // fails the pattern and becomes "#".
        firstLetter = pinyin.substring(0, 1).toUpperCase();
        if (!firstLetter.matches("[A-Z]")){
            firstLetter = "#";
        }
    }

    public String getName() {
        return name;
    }

    public  String getPinyin(){
        return pinyin;
    }

    public String getFirstLetter(){
        return firstLetter;
    }

    @Override
    public int compareTo(User user) {
        // Example: "#" compared with "B" returns 1, so "#" sorts last. Two lettered users, or two
        // "#" users, fall through to the pinyin comparison.
        if (firstLetter.equals("#") && !user.getFirstLetter().equals("#")) {
            return 1;
        } else if (!firstLetter.equals("#") && user.getFirstLetter().equals("#")) {
            return -1;
        } else {
            return pinyin.compareToIgnoreCase(user.getPinyin());
        }
    }
}
