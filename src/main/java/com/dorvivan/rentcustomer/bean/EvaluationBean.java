/*
 * One self-nesting class covers an evaluation reply. The container level carries four lists whose
 * elements are themselves EvaluationBean items. Item-level getters therefore return null on the
 * container, and list getters return null on an item. Scores are held as text, and nothing here
 * parses them or checks their range.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Evaluation container {evaluateSets, evaluateSetList, brokerMap, followMap} or one evaluation item.
 */
public class EvaluationBean implements Serializable {
    /**
     * evaluateSets and evaluateSetList are two separately named lists of the same type. Nothing
     * here merges them, so a reader must pick the one its reply fills.
     */
    private List<EvaluationBean> evaluateSets;
    private List<EvaluationBean> evaluateSetList;
    /**
     * Declared as a list, not a map. Each element is an item-level EvaluationBean, as with
     * followMap below.
     */
    private List<EvaluationBean> brokerMap;
    private List<EvaluationBean> followMap;
    private String id;
    private String name;
    /**
     * number of stars, an int string
     */
    private String topFraction;
    private String unit;
    /**
     * Stored as text, with no check against topFraction.
     */
    private String fraction;
    private String content;

    public List<EvaluationBean> getEvaluateSets() {
        return evaluateSets;
    }

    public void setEvaluateSets(List<EvaluationBean> evaluateSets) {
        this.evaluateSets = evaluateSets;
    }

    public List<EvaluationBean> getEvaluateSetList() {
        return evaluateSetList;
    }

    public void setEvaluateSetList(List<EvaluationBean> evaluateSetList) {
        this.evaluateSetList = evaluateSetList;
    }

    public List<EvaluationBean> getBrokerMap() {
        return brokerMap;
    }

    public void setBrokerMap(List<EvaluationBean> brokerMap) {
        this.brokerMap = brokerMap;
    }

    public List<EvaluationBean> getFollowMap() {
        return followMap;
    }

    public void setFollowMap(List<EvaluationBean> followMap) {
        this.followMap = followMap;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopFraction() {
        return topFraction;
    }

    public void setTopFraction(String topFraction) {
        this.topFraction = topFraction;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getFraction() {
        return fraction;
    }

    public void setFraction(String fraction) {
        this.fraction = fraction;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
