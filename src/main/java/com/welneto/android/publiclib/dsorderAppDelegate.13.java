package com.welneto.android.publiclib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import org.json.JSONObject;

/**
 * Application subclass that holds the app-wide settings read from the cached "fjson" JSON.
 * Initfjson overwrites these public fields, so screens that read them see whatever the last call
 * left.
 */
public class dsorderAppDelegate extends Application {

    public boolean FJSONCustomerDto;
    public int FJSONLoginUserShowPriceN;
    public boolean FJSON_AboutType2;
    public int FJSON_CategoriesFontSize;
    public int FJSON_CategoriesFontSizeiPad;
    public boolean FJSON_CategoriesNoPhoto; //栏目无图片
    public boolean FJSON_CategoriesWithPhoto; //栏目显示图片
    public int FJSON_CategoriesWithPhotoCellHeight;//产品图片显示屏格子尺寸
    public int FJSON_CategoriesWithPhotoCellHeightiPad;//产品图片显示屏格子尺寸
    public String FJSON_CurrencyName;
    public boolean FJSON_CustomerEdit_BtnMap;
    public boolean FJSON_Customer_BtnMap;
    public boolean FJSON_DebugShowSuppliersIII; //显示供货商栏目第三栏
    public boolean FJSON_DisableEditCustomer;
    public boolean FJSON_DisableResentOrder;
    public boolean FJSON_DisableUnit; //关闭数量单位的显示
    public boolean FJSON_EnableEditProduct;
    public boolean FJSON_EnableOrderQtyLimit;
    public int FJSON_EnableProductViewFormat2;
    public int FJSON_EnableUICollectionViewCellBorder;
    String FJSON_ForceLoginBG;
    public boolean FJSON_ForceNotify;
    public boolean FJSON_FtpSplitSuppliers;
    boolean FJSON_ID_NosecureTextEntry;
    public String FJSON_IndexTitle; //首页标题
    public int FJSON_IndexType;
    public boolean FJSON_IndexUseICON;
    public String FJSON_KFtel;
    public String FJSON_KFwechat;
    public String FJSON_LoginInfo;
    public String FJSON_LoginURL;
    public boolean FJSON_NoShowPriceLabelWhenPrice0;
    public boolean FJSON_OnlineOrder; //线上下单
    String FJSON_OrderBy_OrdersDetalles; //点菜索引排序
    public String FJSON_OrderQtyBackgroundColor;//订单栏背景颜色
    public boolean FJSON_OrderStockisUnit2;
    public String FJSON_PublicShowSqlStr;
    public boolean FJSON_PublicShowStock;
    public boolean FJSON_ReloadWhenScrollViewDidEndDecelerating;
    public double FJSON_ScaleSizeSM;
    public double FJSON_ScaleSizeSMiPad;
    int FJSON_ScanType;//掃描設定
    public boolean FJSON_SerchBarAutoAction;
    public boolean FJSON_ShowEmpIDFiled;
    public boolean FJSON_ShowHotProducts;    //热卖
    public int FJSON_ShowLoadingBGTimeOut; //开机画面时间
    public boolean FJSON_ShowMenuButton;
    public boolean FJSON_ShowNewProducts;    //新品
    public boolean FJSON_ShowOutofstockProducts;
    public boolean FJSON_ShowPWFiled;
    public String FJSON_ShowPriceLabelWhenNameInc;
    public boolean FJSON_ShowPromotionProducts; //促销
    public boolean FJSON_ShowSectionIndexTitles;
    public boolean FJSON_ShowSpecialsProducts;  //特价
    public boolean FJSON_ShowSuppliers; //显示供货商栏目
    public boolean FJSON_SwitchPackingUnit;
    public boolean FJSON_UseQuantityPerUnit2ndIndex;
    public boolean FJSON_UseQuantityPerUnit2ndOrder;
    public boolean FJSON_UseSentOrderForm;
    public boolean FJSON_aboutOnlyPhoneVer;
    public String[] FJSON_cusSpecialFun; //自定义 sp 编号 功能
    public String[] FJSON_cuscolor;
    public String[] FJSON_cuscolor2;
    public String[] FJSON_cusfont2;
    String FJSON_cusxy;
    public boolean FJSON_defaultUserHideCustomerTab;  //默认登录的用户 隐藏客户栏目
    public String FJSON_defaultUserName;           //默认登录的用户
    public boolean FJSON_disableQtyTextInput; //商品编辑关闭输入栏
    public int FJSON_downloadtimeout;
    public long FJSON_forceupdate;  //强制apk升级 版本
    public long FJSON_forceupdatetest;
    public String FJSON_globalInitCategories_Main1;
    public String FJSON_globalInitCategories_Main2;
    public String FJSON_globalInitCategories_MainOrderBy;
    public String FJSON_globalset1;
    public String FJSON_globalset2;
    public boolean FJSON_indexOnlyPhoneVer;
    public boolean FJSON_isdebugnMenu;
    public boolean FJSON_isdebugnitCategoriesToIndex;
    public int FJSON_numberOfLines;//產品說明欄位行數
    public boolean FJSON_orderBtnnew2save;
    public boolean FJSON_publicUserHideCustomerTab;      //游客用户
    public String FJSON_publicUserName;
    int FJSON_showFamilyNameType;
    public boolean FJSON_showFullFamilyName;//显示完整分类名
    public boolean FJSON_showStock;
    public boolean FJSON_vipshowStock;
    int GridimageViewTop;
    int GridtitleLabelTop;
    public String PageNumColumns;
    public String STOREAPPID;
    public boolean SwitchDtoForUnit;
    public String URL_APNS;
    public String URL_config;
    public String URL_configOld;
    public String URL_configOldMd5;
    public String URL_ddns;
    public boolean UseQuantityPerUnit2nd;
    public boolean debugLessOptions;
    public boolean kick_exit;
    public boolean makeOrderHtmlOrderByName2;//订货单按照名称排序
    public String htmlformat = "1";

    // Reads the cached "fjson" settings and applies them to the app's fields.
    public void Initfjson() {
        Log.w(FileUtil._FILE_(), "[+Initfjson]");
        String md5home;
        SharedPreferences defaults = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
        SharedPreferences sharedata = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedata.edit();
        try {
            // Cleared on every call, so the flag is true only when this call saved a
            // PageNumColumns different from the stored one.
            reload_PageNumColumns = false;
            md5home = defaults.getString("fjson", "");
            // An empty cache skips all parsing, so every field keeps its previous value.
            if (md5home.length() != 0) {
                // This runs before parsing, so it happens even when the cached text cannot be
                // parsed.
                setCfg("LastUpdate", "1");
                JSONObject msgInfoA = responseJson2NSDictionary(md5home, "NSUTF8StringEncoding");
                // A null result from the conversion skips every assignment below and leaves all
                // fields unchanged.
                if (msgInfoA != null) {
                    // optBoolean returns false for a missing key, and optString returns "".
                    // Settings assigned directly like this are reset on every call when their key
                    // disappears from the config.
                    FJSON_InitCategoriesToIndex = msgInfoA.optBoolean("InitCategoriesToIndex");
                    FJSON_ShowHotProducts = msgInfoA.optBoolean("ShowHotProducts");
                    FJSON_ShowOutofstockProducts = msgInfoA.optBoolean("ShowOutofstockProducts");
                    FJSON_ShowNewProducts = msgInfoA.optBoolean("ShowNewProducts");
                    FJSON_ShowSpecialsProducts = msgInfoA.optBoolean("ShowSpecialsProducts");
                    FJSON_ShowPromotionProducts = msgInfoA.optBoolean("ShowPromotionProducts");
                    FJSON_globalset1 = msgInfoA.optString("globalset1");
                    FJSON_globalset2 = msgInfoA.optString("globalset2");
                    FJSON_globalInitCategories_Main1 = msgInfoA.optString("globalInitCategories_Main1");
                    FJSON_globalInitCategories_Main2 = msgInfoA.optString("globalInitCategories_Main2");
                    FJSON_defaultUserHideCustomerTab = msgInfoA.optBoolean("defaultUserHideCustomerTab");
                    FJSON_defaultUserName = msgInfoA.optString("defaultUserName");
                    FJSON_publicUserHideCustomerTab = msgInfoA.optBoolean("publicUserHideCustomerTab");
                    FJSON_publicUserName = msgInfoA.optString("publicUserName");
                    // "FJSON_showStock" wins over the older "showStock" key when present
                    if(msgInfoA.optString("FJSON_showStock").length()!=0)FJSON_showStock = msgInfoA.optBoolean("FJSON_showStock");
                    else FJSON_showStock = msgInfoA.optBoolean("showStock");
                    FJSON_PublicShowStock = msgInfoA.optBoolean("FJSON_PublicShowStock");
                    FJSON_vipshowStock = msgInfoA.optBoolean("FJSON_vipshowStock");
                    FJSON_showFullFamilyName = msgInfoA.optBoolean("showFullFamilyName");
                    FJSON_globalInitCategories_MainOrderBy = msgInfoA.optString("globalInitCategories_MainOrderBy");
                    FJSON_ShowSuppliers = msgInfoA.optBoolean("ShowSuppliers");
                    FJSON_DebugShowSuppliersIII = msgInfoA.optBoolean("DebugShowSuppliersIII");
                    FJSON_ShowEmpIDFiled = msgInfoA.optBoolean("ShowEmpIDFiled");
                    FJSON_ShowPWFiled = msgInfoA.optBoolean("ShowPWFiled");
                    FJSON_ShowSectionIndexTitles = msgInfoA.optBoolean("ShowSectionIndexTitles");
                    FJSON_UseSentOrderForm = msgInfoA.optBoolean("UseSentOrderForm");
                    FJSON_DisableEditCustomer = msgInfoA.optBoolean("DisableEditCustomer");
                    // The pattern used for numeric settings: reset to a default, then overwrite
                    // only if the key is present and FileUtil.isNumeric accepts it. Removing the
                    // key from the config therefore returns the setting to the default on the next
                    // call.
                    FJSON_EnableProductViewFormat2 = 0; //顯示格式
                    if (msgInfoA.optString("EnableProductViewFormat2").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("EnableProductViewFormat2")) == true) {
                                if (FJSON_EnableProductViewFormat2 != msgInfoA.optInt("EnableProductViewFormat2")) {}
                                FJSON_EnableProductViewFormat2 = msgInfoA.optInt("EnableProductViewFormat2");
                            }
                        } catch (Exception e) {
                        }
                    }

                    makeOrderHtmlOrderByName2 = msgInfoA.optBoolean("makeOrderHtmlOrderByName2"); //订单按名称排序

                    FJSON_PublicShowSqlStr = msgInfoA.optString("PublicShowSqlStr");
                    FJSON_FtpSplitSuppliers = msgInfoA.optBoolean("FtpSplitSuppliers");
                    UseQuantityPerUnit2nd = msgInfoA.optBoolean("UseQuantityPerUnit2nd");
                    FJSON_UseQuantityPerUnit2ndIndex = msgInfoA.optBoolean("UseQuantityPerUnit2ndIndex");
                    FJSON_UseQuantityPerUnit2ndOrder = msgInfoA.optBoolean("UseQuantityPerUnit2ndOrder");
                    FJSON_OrderQtyBackgroundColor = msgInfoA.optString("OrderQtyBackgroundColor");
                    // Default of 2 lines when the key is absent or rejected.
                    FJSON_numberOfLines = 2;
                    if (msgInfoA.optString("numberOfLines").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("numberOfLines")) == true) {
                                FJSON_numberOfLines = msgInfoA.optInt("numberOfLines");//初始產品說明欄位行數
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_EnableEditProduct = msgInfoA.optBoolean("EnableEditProduct");
                    FJSON_IndexUseICON = msgInfoA.optBoolean("IndexUseICON");
                    FJSON_IndexTitle = msgInfoA.optString("IndexTitle");
                    // The test passes if either key is present. Only the key for this device
                    // (IS_IPAD) is then checked and used. A phone whose config has only
                    // PageNumColumnsIPAD checks an empty string here.
                    if ((msgInfoA.optString("PageNumColumnsIPAD").length() != 0) || (msgInfoA.optString("PageNumColumns").length() != 0)) {
                        String scan1;
                        if (IS_IPAD)
                            scan1 = msgInfoA.optString("PageNumColumnsIPAD");
                        else
                            scan1 = msgInfoA.optString("PageNumColumns");
                        try {
                            if (FileUtil.isNumeric(scan1) == true) {
                                // The old value must be read before the putString and commit
                                // below. Otherwise the comparison would always see the new value
                                // and never raise reload_PageNumColumns.
                                String PageNumColumnsOld = defaults.getString("PageNumColumns", "");
                                if (IS_IPAD)
                                    PageNumColumns = msgInfoA.optString("PageNumColumnsIPAD");
                                else
                                    PageNumColumns = msgInfoA.optString("PageNumColumns");
                                // commit writes synchronously, so the stored PageNumColumns is
                                // updated before this method moves on.
                                ed.putString("PageNumColumns", PageNumColumns);
                                ed.commit();
                                if (PageNumColumnsOld.equals(PageNumColumns) == false)
                                    reload_PageNumColumns = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_ForceLogin = msgInfoA.optBoolean("FJSON_ForceLogin");
                    FJSON_PublicFamilyID = 0;
                    if (msgInfoA.optString("FJSON_PublicFamilyID").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("PublicFamily")) == true) {
                                FJSON_PublicFamilyID = msgInfoA.optInt("PublicFamily");//默認分類
                            }
                        } catch (Exception e) {
                        }
                    }


                    FJSON_HidePublicFamilyWhenLogined = msgInfoA.optBoolean("HidePublicFamilyWhenLogined");
                    FJSON_IndexUseICON = msgInfoA.optBoolean("IndexUseICON");
                    FJSON_DisableUnit = msgInfoA.optBoolean("DisableUnit");
                    // An absent or empty STOREAPPID keeps the current value.
                    if (msgInfoA.optString("STOREAPPID").length() != 0)
                        STOREAPPID = msgInfoA.optString("STOREAPPID");
                    FJSON_disableQtyTextInput = msgInfoA.optBoolean("disableQtyTextInput"); //输入栏取消输入
                    FJSON_SerchBarAutoAction = msgInfoA.optBoolean("SerchBarAutoAction");
                    if (FJSON_CategoriesWithPhoto != msgInfoA.optBoolean("CategoriesWithPhoto"))
                        ;
                    FJSON_CategoriesWithPhoto = msgInfoA.optBoolean("CategoriesWithPhoto");
                    FJSONLoginUserShowPriceN = 0;
                    if (msgInfoA.optString("LoginUserShowPriceN").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("LoginUserShowPriceN")) == true) {
                                FJSONLoginUserShowPriceN = msgInfoA.optInt("LoginUserShowPriceN");
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_EnableUICollectionViewCellBorder = 0;
                    if (msgInfoA.optString("EnableUICollectionViewCellBorder").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("EnableUICollectionViewCellBorder")) == true)
                                FJSON_EnableUICollectionViewCellBorder = msgInfoA.optInt("EnableUICollectionViewCellBorder");
                        } catch (Exception e) {
                        }
                    }


                    FJSON_isdebugnitCategoriesToIndex = msgInfoA.optBoolean("isdebugnitCategoriesToIndex");
                    FJSON_isdebugnMenu = msgInfoA.optBoolean("isdebugnMenu");
                    FJSON_LoginInfo = msgInfoA.optString("FJSON_LoginInfo") == null ? "" : msgInfoA.optString("FJSON_LoginInfo");
                    FJSON_LoginURL = msgInfoA.optString("FJSON_LoginURL") == null ? "" : msgInfoA.optString("FJSON_LoginURL");
                    FJSON_ForceLoginBG = msgInfoA.optString("FJSON_ForceLoginBG") == null ? "" : msgInfoA.optString("FJSON_ForceLoginBG");
                    FJSON_cusxy = msgInfoA.optString("FJSON_cusxy") == null ? "" : msgInfoA.optString("FJSON_cusxy");
                    // PriceNumeric is replaced only by a value FileUtil.isNumeric accepts.
                    // Otherwise it keeps its current value.
                    if (msgInfoA.optString("forcePriceNumeric").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("forcePriceNumeric")) == true) {
                                PriceNumeric = msgInfoA.optString("forcePriceNumeric");
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Applied and persisted only when the key is present. Without it, both the
                    // field and the stored preference are left as they were.
                    if (msgInfoA.optString("forceDtoForUnit").length() != 0) {
                        SwitchDtoForUnit = msgInfoA.optBoolean("forceDtoForUnit");
                        ed.putBoolean("SwitchDtoForUnit", SwitchDtoForUnit);
                        ed.commit();
                    }
                    FJSON_orderBtnnew2save = msgInfoA.optBoolean("orderBtnnew2save");
                    FJSON_CategoriesWithPhotoCellHeightiPad = 0;//产品图片显示屏格子尺寸
                    if (msgInfoA.optString("CategoriesWithPhotoCellHeightiPad").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("CategoriesWithPhotoCellHeightiPad")) == true) {
                                FJSON_CategoriesWithPhotoCellHeightiPad = msgInfoA.optInt("CategoriesWithPhotoCellHeightiPad");
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_CategoriesWithPhotoCellHeight = 0;
                    if (msgInfoA.optString("CategoriesWithPhotoCellHeight").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("CategoriesWithPhotoCellHeight")) == true) {
                                FJSON_CategoriesWithPhotoCellHeight = msgInfoA.optInt("CategoriesWithPhotoCellHeight");
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_ScaleSizeSMiPad = 0;//iPad尺寸
                    if (msgInfoA.optString("ScaleSizeSMiPad").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("ScaleSizeSMiPad")) == true) {
                                FJSON_ScaleSizeSMiPad = msgInfoA.optDouble("ScaleSizeSMiPad");
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Unlike ScaleSizeSMiPad, this has no numeric check. A present non-numeric
                    // value gives optDouble's NaN fallback instead of 0.
                    FJSON_ScaleSizeSM = 0;
                    if (msgInfoA.optString("ScaleSizeSM").length() != 0) {
                        try {
                            FJSON_ScaleSizeSM = msgInfoA.optDouble("ScaleSizeSM");
                        } catch (Exception e) {
                        }
                    }
                    // There is no numeric check here. optInt falls back to 0 for a value it cannot
                    // read, which matches the default.
                    FJSON_CategoriesFontSizeiPad = 0; //字体
                    if (msgInfoA.optString("CategoriesFontSizeiPad").length() != 0) {
                        try {
                            FJSON_CategoriesFontSizeiPad = msgInfoA.optInt("CategoriesFontSizeiPad");
                        } catch (Exception e) {
                        }
                    }
                    FJSON_CategoriesFontSize = 0; //字体
                    if (msgInfoA.optString("CategoriesFontSize").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("CategoriesFontSize")) == true) {
                                FJSON_CategoriesFontSize = msgInfoA.optInt("CategoriesFontSize");
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_CategoriesNoPhoto = msgInfoA.optBoolean("CategoriesNoPhoto"); //无图片
                    FJSON_ReloadWhenScrollViewDidEndDecelerating = msgInfoA.optBoolean("ReloadWhenScrollViewDidEndDecelerating");
                    FJSONCustomerDto = msgInfoA.optBoolean("CustomerDto");
                    // The default of 1 applies only when the key is absent or empty. A present but
                    // non-numeric value leaves the previous timeout unchanged.
                    if (msgInfoA.optString("FJSON_ShowLoadingBGTimeOut").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("FJSON_ShowLoadingBGTimeOut")) == true) {
                                FJSON_ShowLoadingBGTimeOut = msgInfoA.optInt("FJSON_ShowLoadingBGTimeOut"); //显示启动画面
                            }
                        } catch (Exception e) {
                        }
                    } else FJSON_ShowLoadingBGTimeOut = 1;

                    String identifier = identifier();
                    // When the key is present but rejected as non-numeric, FJSON_IndexType keeps
                    // its previous value. The package-id default applies only when the key is
                    // absent or empty.
                    if (msgInfoA.optString("FJSON_IndexType").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("FJSON_IndexType")) == true) {
                                FJSON_IndexType = msgInfoA.optInt("FJSON_IndexType");
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // these package ids default to index type 1
                        if (identifier.equals("com.welneto.dsOrderPlus") ||
                                identifier.equals("com.welneto.dpos2") ||
                                identifier.equals("com.welneto.orderlite17")
                                )
                            FJSON_IndexType = 1;
                        else
                            FJSON_IndexType = 0;
                    }
                    // Derived from FJSON_IndexType, so it must stay after both branches that set
                    // it. For example, 1 gives false and 0 or 2 gives true.
                    isMultifunIndexVer = (FJSON_IndexType != 1);

                    FJSON_Customer_BtnMap = msgInfoA.optBoolean("FJSON_Customer_BtnMap");
                    FJSON_CustomerEdit_BtnMap = msgInfoA.optBoolean("FJSON_CustomerEdit_BtnMap");
                    FJSON_ShowMenuButton = msgInfoA.optBoolean("FJSON_ShowMenuButton");

                    FJSON_showFamilyNameType = 0;
                    if (msgInfoA.optString("FJSON_showFamilyNameType").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("FJSON_showFamilyNameType")) == true) {
                                FJSON_showFamilyNameType = msgInfoA.optInt("FJSON_showFamilyNameType");
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Default of 1 when the key is absent or rejected.
                    FJSON_ScanType = 1;
                    if (msgInfoA.optString("FJSON_ScanType").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("FJSON_ScanType")) == true) {
                                FJSON_ScanType = msgInfoA.optInt("FJSON_ScanType");
                            }
                        } catch (Exception e) {
                        }
                    }

                    FJSON_ID_NosecureTextEntry = msgInfoA.optBoolean("FJSON_ID_NosecureTextEntry");
                    GridtitleLabelTop = 0;
                    if (msgInfoA.optString("GridtitleLabelTop").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("GridtitleLabelTop")) == true) {
                                GridtitleLabelTop = msgInfoA.optInt("GridtitleLabelTop");//定位 仅对方格状
                            }
                        } catch (Exception e) {
                        }
                    }

                    GridimageViewTop = 0;
                    if (msgInfoA.optString("GridimageViewTop").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("GridimageViewTop")) == true) {
                                GridimageViewTop = msgInfoA.optInt("GridimageViewTop");//定位 仅对方格状
                            }
                        } catch (Exception e) {
                        }
                    }

                    // An absent or empty value resets htmlformat to "1" rather than keeping the
                    // previous format.
                    if (msgInfoA.optString("htmlformat").length() != 0) {
                        htmlformat = msgInfoA.optString("htmlformat");
                        ed.putString("htmlformat", htmlformat);
                    } else {
                        htmlformat = "1";
                        ed.putString("htmlformat", htmlformat);
                    }

                    // The URL settings are replaced only by a non-empty value. An absent key keeps
                    // the current URL instead of clearing it.
                    if (msgInfoA.optString("FJSON_URL_ddns").length() != 0)
                        URL_ddns = msgInfoA.optString("FJSON_URL_ddns");
                    if (msgInfoA.optString("FJSON_URL_config").length() != 0)
                        URL_config = msgInfoA.optString("FJSON_URL_config");
                    if (msgInfoA.optString("FJSON_URL_configOldMd5").length() != 0)
                        URL_configOldMd5 = msgInfoA.optString("FJSON_URL_configOldMd5");
                    if (msgInfoA.optString("FJSON_URL_configOld").length() != 0)
                        URL_configOld = msgInfoA.optString("FJSON_URL_configOld");

                    // FJSON_cuscolor2 and FJSON_cusfont2 are read only when FJSON_cuscolor1 is
                    // present. Each list splits on commas, and String.split drops trailing empty
                    // items, so "x,y," gives ["x","y"].
                    if (msgInfoA.optString("FJSON_cuscolor1").length() != 0) {
                        if (msgInfoA.optString("FJSON_cuscolor2").length() != 0)
                            FJSON_cuscolor2 = msgInfoA.optString("FJSON_cuscolor2").split(",");
                        if (msgInfoA.optString("FJSON_cusfont2").length() != 0)
                            FJSON_cusfont2 = msgInfoA.optString("FJSON_cusfont2").split(",");
                        FJSON_cuscolor = msgInfoA.optString("FJSON_cuscolor1").split(",");
                    }
                    if (msgInfoA.optString("FJSON_URL_APNS").length() != 0)
                        URL_APNS = msgInfoA.optString("FJSON_URL_APNS");
                    // Set only when the key is present. An absent key keeps the previous value
                    // instead of resetting it to false as most flags here do.
                    if (msgInfoA.optString("FJSON_EnableOrderQtyLimit").length() != 0)
                        FJSON_EnableOrderQtyLimit = msgInfoA.optBoolean("FJSON_EnableOrderQtyLimit");  //启用数量限制
                    // Same rule: an absent key keeps the previous value.
                    if (msgInfoA.optString("FJSON_OrderStockisUnit2").length() != 0)
                        FJSON_OrderStockisUnit2 = msgInfoA.optBoolean("FJSON_OrderStockisUnit2");
                    FJSON_OnlineOrder = msgInfoA.optBoolean("FJSON_OnlineOrder");
                    // Replaced only by a non-empty value. An absent key keeps the previous array,
                    // which may be null if it was never set.
                    if (msgInfoA.optString("FJSON_cusSpecialFun").length() != 0)
                        FJSON_cusSpecialFun = msgInfoA.optString("FJSON_cusSpecialFun").split(",");
                    FJSON_DisableResentOrder = msgInfoA.optBoolean("FJSON_DisableResentOrder");
                    FJSON_OrderBy_OrdersDetalles = msgInfoA.optString("FJSON_OrderBy_OrdersDetalles");
                    FJSON_ForceNotify = msgInfoA.optBoolean("FJSON_ForceNotify");
                    FJSON_KFtel = msgInfoA.optString("FJSON_KFtel");
                    FJSON_KFwechat = msgInfoA.optString("FJSON_KFwechat");
                    // There is no default here. If the key is absent or not numeric,
                    // FJSON_indexStyle keeps whatever it held before this call.
                    if (msgInfoA.optString("FJSON_indexStyle").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("FJSON_indexStyle")) == true) {
                                FJSON_indexStyle = msgInfoA.optInt("FJSON_indexStyle");
                            }
                        } catch (Exception e) {
                        }
                    }


                    // 强制升级
                    String FJSON_forceupdateStr = msgInfoA.optString("FJSON_forceupdate");
                    // Dots are stripped and the digits read as one integer, so "2.3.5" gives 235.
                    // A value that is not all digits after stripping throws NumberFormatException,
                    // which the outer catch takes. Every assignment after this point is then
                    // skipped for this call, while the fields set above keep their new values.
                    if (FJSON_forceupdateStr.length() != 0) {
                        FJSON_forceupdate = Integer.valueOf((FJSON_forceupdateStr.replace(".", "")));
                    }

                    // Same conversion and same failure path as FJSON_forceupdate. It runs only if
                    // that conversion succeeded.
                    String FJSON_forceupdatetestStr = msgInfoA.optString("FJSON_forceupdatetest");
                    if (FJSON_forceupdatetestStr.length() != 0) {
                        FJSON_forceupdatetest = Integer.valueOf((FJSON_forceupdatetestStr.replace(".", "")));
                    }

                    // An absent key keeps the previous currency name.
                    if (msgInfoA.optString("FJSON_CurrencyName").length() != 0)
                        FJSON_CurrencyName = msgInfoA.optString("FJSON_CurrencyName");
                    FJSON_NoShowPriceLabelWhenPrice0 = msgInfoA.optBoolean("FJSON_NoShowPriceLabelWhenPrice0");

                    // An absent key clears this to "" rather than keeping the previous text.
                    if (msgInfoA.optString("FJSON_ShowPriceLabelWhenNameInc").length() != 0)
                        FJSON_ShowPriceLabelWhenNameInc = msgInfoA.optString("FJSON_ShowPriceLabelWhenNameInc");
                    else FJSON_ShowPriceLabelWhenNameInc = "";

                    kick_exit = msgInfoA.optBoolean("kick_exit");
                    debugLessOptions = msgInfoA.optBoolean("debugLessOptions");
                    FJSON_AboutType2 = msgInfoA.optBoolean("FJSON_AboutType2");
                    FJSON_indexOnlyPhoneVer = msgInfoA.optBoolean("FJSON_indexOnlyPhoneVer");
                    // Same rule: an absent key keeps the previous value.
                    if (msgInfoA.optString("FJSON_aboutOnlyPhoneVer").length() != 0)
                        FJSON_aboutOnlyPhoneVer = msgInfoA.optBoolean("FJSON_aboutOnlyPhoneVer");
                    // Default of 60 when the key is absent or rejected.
                    FJSON_downloadtimeout = 60;
                    if (msgInfoA.optString("FJSON_downloadtimeout").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("FJSON_downloadtimeout")) == true) {
                                FJSON_downloadtimeout = msgInfoA.optInt("FJSON_downloadtimeout");
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_SwitchPackingUnit = msgInfoA.optBoolean("FJSON_SwitchPackingUnit");
                }
            }
        } catch (Exception e) {
            Log.w(FileUtil._FILE_(), "Initfjson 出现错误");
            e.printStackTrace();
        }
    }//Initfjson
}
