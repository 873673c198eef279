/*
 * Two private string fields describing a deep link; Jackson ignores unknown JSON properties.
 */
package me.bradazo.tools.Http.Responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeepLinkMaxim {

    private String intent_uri;
    private String intent_action;

}
