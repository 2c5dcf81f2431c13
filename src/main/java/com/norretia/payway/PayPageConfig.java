package com.norretia.payway;

/**
 * Holder for one pay-page configuration. Every field is a String with no parsing or validation
 * here. The formats of cron, status, action and the include/exclude lists are decided by whoever
 * reads them, and a field that was never set stays null.
 */
public class PayPageConfig {
    private String payway_id;
    private String status;
    private String cron;
    private String action;
    private String promptDisable;
    private String promptSpecial;
    private String sourceInclude;
    private String sourceExclude;
    private String iPInclude;
    private String iPExclude;
    private String planInclude;
    private String planExclude;
    private String payway_content;

    /**
     * @return the payway_content
     */
    public String getPayway_content() {
        return payway_content;
    }

    /**
     * @param payway_content the payway_content to set
     */
    public void setPayway_content(String payway_content) {
        this.payway_content = payway_content;
    }

    /**
     * @return the cron
     */
    public String getCron() {
        return cron;
    }

    /**
     * @param cron the cron to set
     */
    public void setCron(String cron) {
        this.cron = cron;
    }

    /**
     * @return the iPExclude
     */
    public String getIPExclude() {
        return iPExclude;
    }

    /**
     * @param exclude the iPExclude to set
     */
    public void setIPExclude(String exclude) {
        iPExclude = exclude;
    }

    /**
     * @return the iPInclude
     */
    public String getIPInclude() {
        return iPInclude;
    }

    /**
     * @param include the iPInclude to set
     */
    public void setIPInclude(String include) {
        iPInclude = include;
    }

    /**
     * @return the payway_id
     */
    public String getPayway_id() {
        return payway_id;
    }

    /**
     * @param payway_id the payway_id to set
     */
    public void setPayway_id(String payway_id) {
        this.payway_id = payway_id;
    }

    /**
     * @return the planExclude
     */
    public String getPlanExclude() {
        return planExclude;
    }

    /**
     * @param planExclude the planExclude to set
     */
    public void setPlanExclude(String planExclude) {
        this.planExclude = planExclude;
    }

    /**
     * @return the planInclude
     */
    public String getPlanInclude() {
        return planInclude;
    }

    /**
     * @param planInclude the planInclude to set
     */
    public void setPlanInclude(String planInclude) {
        this.planInclude = planInclude;
    }

    /**
     * @return the promptDisable
     */
    public String getPromptDisable() {
        return promptDisable;
    }

    /**
     * @param promptDisable the promptDisable to set
     */
    public void setPromptDisable(String promptDisable) {
        this.promptDisable = promptDisable;
    }

    /**
     * @return the promptSpecial
     */
    public String getPromptSpecial() {
        return promptSpecial;
    }

    /**
     * @param promptSpecial the promptSpecial to set
     */
    public void setPromptSpecial(String promptSpecial) {
        this.promptSpecial = promptSpecial;
    }


    /**
     * @return the sourceExclude
     */
    public String getSourceExclude() {
        return sourceExclude;
    }

    /**
     * @param sourceExclude the sourceExclude to set
     */
    public void setSourceExclude(String sourceExclude) {
        this.sourceExclude = sourceExclude;
    }

    /**
     * @return the sourceInclude
     */
    public String getSourceInclude() {
        return sourceInclude;
    }

    /**
     * @param sourceInclude the sourceInclude to set
     */
    public void setSourceInclude(String sourceInclude) {
        this.sourceInclude = sourceInclude;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
