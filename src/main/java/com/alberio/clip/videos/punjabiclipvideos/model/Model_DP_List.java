/*
 * A success string and a list of ModelDPList items; either may be null.
 */
package com.alberio.clip.videos.punjabiclipvideos.model;

import java.util.List;

public class Model_DP_List {
    private String success;
    private List<ModelDPList> dpList;

    public String getSuccess() { return success; }
    public List<ModelDPList> getDpList() { return dpList; }
}
