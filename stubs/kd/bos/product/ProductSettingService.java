/*
 * Stand-in for the host platform: the product settings, whose black lists of cloud ids and app ids
 * a caller fills through the lists themselves.
 */
package kd.bos.product;

import java.util.ArrayList;
import java.util.List;

public class ProductSettingService {

    private final List<String> cloudIdBlackList = new ArrayList<>();

    private final List<String> appIdBlackList = new ArrayList<>();

    public List<String> getCloudIdBlackList() {
        return cloudIdBlackList;
    }

    public List<String> getAppIdBlackList() {
        return appIdBlackList;
    }
}
