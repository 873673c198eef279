package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An order for Maxim, whose app is opened by an intent with extras rather than a link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderMaxim extends BaseOrder {
    private DeepLink deep_link;

    public DeepLink getDeep_link() {
        return deep_link;
    }

    public void setDeep_link(DeepLink deep_link) {
        this.deep_link = deep_link;
    }

    /**
     * The intent that opens the Maxim app with the order.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DeepLink {
        private String intent_action;
        private String intent_uri;
        private IntentExtras intent_extras;

        public String getIntent_action() {
            return intent_action;
        }

        public void setIntent_action(String intent_action) {
            this.intent_action = intent_action;
        }

        public String getIntent_uri() {
            return intent_uri;
        }

        public void setIntent_uri(String intent_uri) {
            this.intent_uri = intent_uri;
        }

        public IntentExtras getIntent_extras() {
            return intent_extras;
        }

        public void setIntent_extras(IntentExtras intent_extras) {
            this.intent_extras = intent_extras;
        }

        @Override
        public String toString() {
            return intent_action + " " + intent_uri;
        }
    }

    /**
     * The extras of the Maxim intent: the referrer, the order and the route points as JSON.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class IntentExtras {
        private String refOrgId;
        private String refOrderId;
        private String pointsString;

        public String getRefOrgId() {
            return refOrgId;
        }

        public void setRefOrgId(String refOrgId) {
            this.refOrgId = refOrgId;
        }

        public String getRefOrderId() {
            return refOrderId;
        }

        public void setRefOrderId(String refOrderId) {
            this.refOrderId = refOrderId;
        }

        public String getPointsString() {
            return pointsString;
        }

        public void setPointsString(String pointsString) {
            this.pointsString = pointsString;
        }
    }
}
