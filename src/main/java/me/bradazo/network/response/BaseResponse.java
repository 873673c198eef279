/*
 * Jackson binds it through the getter/setter pairs and drops unknown keys; the nested Result
 * carries the tokens, a provider list, a price parser id and two balance figures. Nothing here
 * ties the parts together: a reply may fill result and error fields at once, absent object fields
 * stay null and absent numbers stay 0.
 */
package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * The backend's common reply: a result object on success, an error code and message (or a captcha
 * page) on failure, and the savings fields of /api/v1/saving. Keys equal the field names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse {
    /**
     * Null when the reply has no result key, as on a failure.
     */
    private Result result;
    /**
     * A primitive, so a reply without the key reads as 0, the same as an explicit 0.
     */
    private int errorCode;
    private String errorMessage;
    private String captchaPage;
    /**
     * Kept as text exactly as received, next to its currency; nothing parses it into a number
     * here.
     */
    private String saving;
    private String currency;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getCaptchaPage() {
        return captchaPage;
    }

    public void setCaptchaPage(String captchaPage) {
        this.captchaPage = captchaPage;
    }

    public String getSaving() {
        return saving;
    }

    public void setSaving(String saving) {
        this.saving = saving;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        /**
         * token and refreshToken bind by their camelCase accessor names, unlike the snake_case
         * keys below.
         */
        private String token;
        private String refreshToken;
        /**
         * Null, not empty, when the key is absent.
         */
        private ArrayList<String> providers;
        /**
         * Snake-case keys such as price_parser_id match through the accessor names like
         * setPrice_parser_id, so renaming those accessors breaks binding.
         */
        private long price_parser_id;
        /**
         * Ints read 0 when absent, and a JSON number beyond int range makes Jackson fail the whole
         * parse.
         */
        private int increased_balance;
        private int total_balance;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public ArrayList<String> getProviders() {
            return providers;
        }

        public void setProviders(ArrayList<String> providers) {
            this.providers = providers;
        }

        public long getPrice_parser_id() {
            return price_parser_id;
        }

        public void setPrice_parser_id(long price_parser_id) {
            this.price_parser_id = price_parser_id;
        }

        public int getIncreased_balance() {
            return increased_balance;
        }

        public void setIncreased_balance(int increased_balance) {
            this.increased_balance = increased_balance;
        }

        public int getTotal_balance() {
            return total_balance;
        }

        public void setTotal_balance(int total_balance) {
            this.total_balance = total_balance;
        }
    }
}
