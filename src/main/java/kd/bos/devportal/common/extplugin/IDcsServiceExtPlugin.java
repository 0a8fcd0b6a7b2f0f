/*
 * Extension point for a metadata check-out and check-in service. Each default method returns null,
 * so an implementation overrides only the operations it supports, and any other operation yields
 * null. Metadata is addressed by number, metaType, cloudNumber and appNumber. The operations cover
 * enabling the mode, logging in by account and password, check-out and check-in, version and
 * existence checks, pulling metadata, number validation and renaming.
 */
package kd.bos.devportal.common.extplugin;

import kd.bos.openapi.common.result.CustomApiResult;

public interface IDcsServiceExtPlugin {

    default CustomApiResult enableDcsMode(){
        return null;
    }

    default CustomApiResult getDcsUserInfo(){
        return null;
    }

    default CustomApiResult loginDcsByGit(String account,String password,Boolean isSave){
        return null;
    }

    default CustomApiResult getLinkProjectInfo(){
        return null;
    }

    default CustomApiResult checkOutMeta(String number,String metaType, String cloudNumber, String appNumber){
        return null;
    }

    /**
     * metaXml carries the content to store, and force is passed through to the implementation
     * unchanged.
     */
    default CustomApiResult checkInMeta(String metaXml, String number, String metaType, String cloudNumber, String appNumber,String description,boolean force){
        return null;
    }

    default CustomApiResult checkOutUserInfo(String number,String metaType, String cloudNumber, String appNumber){
        return null;
    }

    default CustomApiResult checkMetaVersion(String number,String metaType, String cloudNumber, String appNumber){
        return null;
    }

    default CustomApiResult checkMetaExistGit(String number,String metaType, String cloudNumber, String appNumber){
        return null;
    }

    default CustomApiResult getMetaXml(String number,String metaType, String cloudNumber, String appNumber){
        return null;
    }

    default CustomApiResult pullMetaDataFromGit(String number,String metaType, String cloudNumber, String appNumber){
        return null;
    }

    default CustomApiResult getProjectListByCloudAppNumber(String number,String metaType, String cloudNumber){
        return null;
    }

    /**
     * bizId and isNew are passed along with the usual metadata address for the implementation's
     * validation.
     */
    default CustomApiResult checkMetaNumber(String number,String bizId,String metaType, String cloudNumber, String appNumber,boolean isNew){
        return null;
    }

    default CustomApiResult checkModifyNumber(String number,String metaType, String cloudNumber, String appNumber){
        return null;
    }

    /**
     * Takes both oldNumber and newNumber along with the metadata address.
     */
    default CustomApiResult modifyNumber(String oldNumber,String newNumber,String metaType, String cloudNumber, String appNumber){
        return null;
    }
}
