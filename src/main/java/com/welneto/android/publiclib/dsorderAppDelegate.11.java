package com.welneto.android.publiclib;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;

import com.welneto.dpos2017.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class dsorderAppDelegate extends Application {

	public ArrayList<String> Array_productName;
	public ArrayList<String> Array_productimagesLocal;
	public ArrayList<String> Array_productimagesLocalddg;
	public ArrayList<String> Array_productBarcodes;
	public ArrayList<String> Array_productUsercodes;
	public ArrayList<String> Array_productDto;
	public ArrayList<String> Array_productPrice;
	public ArrayList<String> Array_productPriceFinal;
	public ArrayList<String> Array_productPriceFinalatt;
	public ArrayList<String> Array_productimages;
	public ArrayList<String> Array_productQuantityPerUnit;
	public ArrayList<String> Array_productQuantityPerUnit2nd;
	public ArrayList<String> Array_productQuantity;
	public ArrayList<String> Array_productFAMILY;
	public ArrayList<String> Array_productMarketingNO;
	public ArrayList<String> Array_productUnitsInStock;
	public ArrayList<String> Array_product_type1;
	public String FJSON_PublicShowSqlStr;
	public boolean showPublicFamily = false;
	public boolean SwitchFillbyStock = false;
	public long IndexNewCount;
    public ArrayList<Map<String, Object>> listProduct;
    public boolean FJSON_ShowNewProducts = false;
    public boolean FJSON_ShowHotProducts = false;
    public int dbver = 1;
    private int isdebug=0;
    public String P_LibraryCaches=null;   //保存图片的地方

    public String syncServerAdressReal = "";
    public boolean SwitchCategoryJump = false;
    public String PriceNumeric = "2";
    public String FJSON_cusSpecialFun[];
    public boolean isproductPhotoSyncNameMd5 = true;
    public boolean FJSON_showFullFamilyName = false;
    int FJSON_showFamilyNameType = 0;
    public String str_select_sup = "";
    public static DB_product databaseProduct = null;
    
    public void NormalFun(String str_where,String str_orderby,String FAMILYID,String SupplierID,String serchtext,String sqlstr ) {
    	
    	
    	String share_key = "";
    	
    	Array_productName = new ArrayList<String>();
    	Array_productimagesLocal = new ArrayList<String>();
    	Array_productimagesLocalddg = new ArrayList<String>();
    	
    	Array_productBarcodes = new ArrayList<String>();
    	Array_productUsercodes = new ArrayList<String>();
    	Array_productDto = new ArrayList<String>();
    	Array_productPrice = new ArrayList<String>();
    	Array_productPriceFinal = new ArrayList<String>();
    	Array_productPriceFinalatt = new ArrayList<String>();
    	Array_productimages = new ArrayList<String>();
    	Array_productQuantity = new ArrayList<String>();
    	Array_productQuantityPerUnit = new ArrayList<String>();
    	Array_productQuantityPerUnit2nd = new ArrayList<String>();
    	Array_productFAMILY = new ArrayList<String>();
    	Array_productMarketingNO = new ArrayList<String>();
    	Array_productUnitsInStock = new ArrayList<String>();
    	Array_product_type1 = new ArrayList<String>();
    	
    	String  sqlstrSpecialFun = "";
    	
    	if ((FAMILYID.length()==0) && (SupplierID.length()==0)) {
        	if ((serchtext!=null) && (serchtext.length() > 0) && (IndexNewCount != 0) && (FJSON_ShowNewProducts) && (SwitchCategoryJump)){
        			//new product
        			  sqlstrSpecialFun = String.format("%s %s  ORDER BY Products.ProductID desc  limit %d ",
        					sqlstr,
        					str_where ,
        					IndexNewCount
        					);
        			  
                    if (FJSON_ShowHotProducts)
                    {
                        sqlstrSpecialFun = sqlstrSpecialFun.replace("or Products.MarketingNO ='7'", " ");

                    }
                    
                       share_key = "新产品";
                    	SpecialFun(sqlstrSpecialFun,share_key ); 
        	}
        		
        		String str_wherestatus = " where ";
            	        			
    			if (SwitchFillbyStock){
    				str_wherestatus = String.format("%s%s(Products.UnitsInStock > 0) ",
    						  str_wherestatus,
    						  str_wherestatus.length()==7?"":" and "
    						  );
    			}
    			if ((FAMILYID.length() > 0) && (FAMILYID.equals("0")==false)){
    				//非全部和热销
        			if (FAMILYID.startsWith("status")){
        				
            			//status 前缀之后为 MarketingNO
            			 
        				str_wherestatus = String.format("%s%s(Products.MarketingNO ='%s') ",
          					  str_wherestatus,
          					  str_wherestatus.length()==7?"":" and ",
          					 FAMILYID.replace("status", "")
          					  );
            			
        			}else{
        				//常规类别
        				str_wherestatus = String.format("%s%s(Products.CategoryID = '%s') ",
          					  str_wherestatus,
          					  str_wherestatus.length()==7?"":" and ",
          						FAMILYID
          					  );
        			}
				}
    			        			
    			if (str_wherestatus.length() > 7){
    				str_wherestatus = String.format("%s and ",str_wherestatus);
    			}
    			
    			
    			if ((FJSON_cusSpecialFun!=null) && (FJSON_cusSpecialFun.length>0)){

        			String[] arr_cusSpecialFun = FJSON_cusSpecialFun;
					for ( String cus :arr_cusSpecialFun) {
						Log.w(FileUtil._FILE_(), cus);
						String[] arr_cusSpecialFunitem= cus.split(":");
						//特殊的cus字段以  : 分割 名称 和 条件
	        	  		Log.w(FileUtil._FILE_(), "%s : %s" + arr_cusSpecialFunitem[0] + arr_cusSpecialFunitem[1]);
	                    sqlstrSpecialFun = String.format("%s %s (%s) %s"
	        					,sqlstr , str_wherestatus  ,arr_cusSpecialFunitem[1] , str_orderby);
        			  
        				SpecialFun(sqlstrSpecialFun, NSLocalizedString(arr_cusSpecialFunitem[0], arr_cusSpecialFunitem[0]));    		
            			Log.w(FileUtil._FILE_(), "PCount : %ld:" + Array_productUsercodes.size());
					}					
					
    			}else{
    				
    				if (FJSON_ShowHotProducts)
        			{/// 强制处理增加热销内容

                        sqlstrSpecialFun = String.format("%s %s (Products.MarketingNO ='7') %s"
        					,sqlstr , str_wherestatus  ,str_orderby);
        			  
        				SpecialFun(sqlstrSpecialFun, String.format("%s",NSLocalizedString("热卖", "热卖")));    			

        			}

    			}
    	}    	    	

    	
    	String str_supplier="";

		if ((SupplierID != null) && (SupplierID.length() > 0)){
			str_supplier = String.format(" and (%s)" ,
					SupplierID.substring(0, 3)
					);
		}

		String str_select = "";
		if (showPublicFamily && ((FJSON_PublicShowSqlStr != null) && (FJSON_PublicShowSqlStr.length() > 0))){
			str_select = String.format("%s %s %s" ,
					str_where,
					str_where.length()==7?"":" and ",
					FJSON_PublicShowSqlStr
					);
		}else{
			str_select = str_where;
		}

		
		String sqlstrthis = String.format("%s %s %s %s " ,sqlstr, str_select ,str_supplier==null?"":str_supplier, str_orderby);
		
	
		Log.w(FileUtil.TAG(),
	      			FileUtil._FILE_()+
	  			"------------------------------------------------------------------------------------\n "+
			    	"------------------------------------最终版本商品列表 :--------------------------------\n"+
	  				sqlstrthis +
	  	  			"\n" +
					"------------------------------------------------------------------------------------"
	  			);
		
		
		String share_BarCode = "";
		String share_UserCode	 = "";
		String  share_ProductName = "";
		String  share_UnitPriceS = "";	
		String  share_QuantityPerUnit = "";
		String  share_QuantityPerUnit2nd	 = "";
		String  share_type1 = "";
		int   pcount = 0;

		Cursor resultSeFinal = databaseProduct.getWritableDatabase().rawQuery(sqlstrthis,null);

 
     	while (  resultSeFinal !=null  && resultSeFinal.moveToNext()) {      
     		
		  		share_BarCode = resultSeFinal.getString(resultSeFinal.getColumnIndex("BarCode"));
	        	
				share_UserCode = resultSeFinal.getString(resultSeFinal.getColumnIndex("UserCode"));
				share_ProductName = resultSeFinal.getString(resultSeFinal.getColumnIndex("ProductName"));
				
				// 价格格式，例如 "%.2f"
				String numberFormat ="%".concat(String.format(".%s", this.PriceNumeric)).concat("f");
				share_UnitPriceS = String.format(numberFormat,resultSeFinal.getDouble(resultSeFinal.getColumnIndex("UnitPrice")));
				share_QuantityPerUnit = resultSeFinal.getString(resultSeFinal.getColumnIndex("QuantityPerUnit"));					
				share_QuantityPerUnit2nd	 = resultSeFinal.getString(resultSeFinal.getColumnIndex("QuantityPerUnit2nd"));
				share_type1	 = dbver == 61 ? resultSeFinal.getString(resultSeFinal.getColumnIndex("type1")) : ""; 
				
		        pcount++;
		        
        if (SwitchCategoryJump){
        	String senssss = resultSeFinal.getString(resultSeFinal.getColumnIndex("CategoryName"));   
            if (FJSON_showFullFamilyName){
            	try {
                	senssss = String.format("(%s-%d)%s",senssss,pcount, share_ProductName);
                	Array_productName.add(senssss); 
				} catch (Exception e) {
                	Log.w(FileUtil._FILE_(), "出现错误");
				}
            	
            }else {
            	if (senssss.length() >= ((FJSON_showFamilyNameType == 2) ? 999999999 : 2)){
	            	//显示类别名称
	            	try {
	            		senssss = String.format("(%s)%s",senssss.substring(0,((FJSON_showFamilyNameType == 2) ? 999999999 : 2)), share_ProductName );
	                	Array_productName.add(senssss);  

					} catch (Exception e) {
	                	Log.w(FileUtil._FILE_(), "出现错误");
					}    
            	}else{
            		Array_productName.add(share_ProductName); 
            	}
            }
        }else{
			if (str_select_sup.length() > 0){
				try {
	            	String senssss = String.format("(%d)%s",pcount ,share_ProductName);
	            	Array_productName.add(senssss); 
				} catch (Exception e) {
                	Log.w(FileUtil._FILE_(), "出现错误");
				}				     		
			}else{
	  			Array_productName.add(share_ProductName);
			}       		
        }    	    
		
		Array_productBarcodes.add( (share_BarCode == null  ? "" : share_BarCode ) );
		Array_productPrice.add(  (share_UnitPriceS == null  ? "0" : share_UnitPriceS ) );
		Array_productPriceFinal.add("");
		Array_productPriceFinalatt.add("");
		Array_productQuantity.add("0");
		String str_QuantityPerUnit = (share_QuantityPerUnit == null  ? "1" :  (share_QuantityPerUnit.equals("0") ? "1" : share_QuantityPerUnit ) );
		Array_productQuantityPerUnit.add( share_QuantityPerUnit );
		Array_productQuantityPerUnit2nd.add( (share_QuantityPerUnit2nd == null  ? "1" :  (share_QuantityPerUnit2nd.equals("0") ? "1" : share_QuantityPerUnit2nd ) ));
		Array_productimagesLocal.add("");
		Array_productimagesLocalddg.add("");
		Array_productFAMILY.add(resultSeFinal.getString(resultSeFinal.getColumnIndex("CategoryName")));
		
		String shareMarketingNO = resultSeFinal.getString(resultSeFinal.getColumnIndex("MarketingNO"));
		Array_productMarketingNO.add(shareMarketingNO == null ? "" : shareMarketingNO);
		
		Array_product_type1.add(  share_type1 == null ? "" : share_type1  );
		
		Array_productUnitsInStock.add(resultSeFinal.getString(resultSeFinal.getColumnIndex("UnitsInStock")) == null ? "0" : resultSeFinal.getString(resultSeFinal.getColumnIndex("UnitsInStock")));
		
		Array_productUsercodes.add( share_UserCode ); 
				
		Array_productDto.add(resultSeFinal.getString(resultSeFinal.getColumnIndex("Discount")));
		share_key = resultSeFinal.getString(resultSeFinal.getColumnIndex("Picture")); 
		
		String sharepicpath = share_key;
        if (isproductPhotoSyncNameMd5 == true) //md5图片名称
        {
            Array_productimages.add(share_key == null ? "" : share_key );
            sharepicpath = share_key == null ? "" : share_key ; 
        }
        else//直接图片名称
        {
         
            String spic = (share_BarCode.replace("/", "-"));
            spic = spic.replace("\\", "-");
            spic = spic.replace("/", "-");
            spic = spic.replace(" ", "%20");
            spic = spic.replace("+", "%20");
            Array_productimages.add(spic);
            sharepicpath = spic;
        }   

		
		Map<String,Object> map = new HashMap<String, Object>();
	 	 
		        String  fillePath = P_LibraryCaches + "photo/"+sharepicpath;

				if (FileUtil.Exist(fillePath))
				{ 

		            map.put("Picture", fillePath);
		            map.put("PicturePath", fillePath);

		        }
		        else
		        {

		            if (isdebug == 1) {
		            	Log.w(FileUtil._FILE_(), " :不存在，需要下载: " + String.format("%s%s.jpg", syncServerAdressReal, sharepicpath));
		            }
		            
		            map.put("Picture", null);
		            map.put("PicturePath", sharepicpath);
		        }
	    map.put("BarCode" , share_BarCode == null ? "" : share_BarCode);
	    map.put("listProduct_UserCode", share_UserCode);
	    map.put("ProductName",share_ProductName);
	    map.put("UnitPrice2", share_UnitPriceS);
	    map.put("UnitsInStock",resultSeFinal.getString(resultSeFinal.getColumnIndex("UnitsInStock")) == null ? "0" : resultSeFinal.getString(resultSeFinal.getColumnIndex("UnitsInStock"))); 
	    map.put("OrderQuantityTotal","");
	    map.put("QuantityPerUnit", share_QuantityPerUnit == null  ? "1" :  (share_QuantityPerUnit.equals("0") ? "1" : share_QuantityPerUnit ) ); 
	    map.put("QuantityPerUnit2nd", share_QuantityPerUnit2nd == null  ? "1" :  (share_QuantityPerUnit2nd.equals("0") ? "1" : share_QuantityPerUnit2nd ) );
	    map.put("BaleVolume","");
		 
		             	 
			 switch (Integer.parseInt(shareMarketingNO)) {
			case 5:
                map.put("MarketingNO", "特价");
				
				break;
			case 6: 
           	 	map.put("MarketingNO", "促销");
				break;
			case 7:
           	 	map.put("MarketingNO", "热卖");
				break;
			case 8: 
	           	map.put("MarketingNO", "新品");
				break;
				
				
			default:
				 map.put("MarketingNO", "");
					break;
			}

			//折扣
         
		 double di = (double) resultSeFinal.getDouble(resultSeFinal.getColumnIndex("Discount"));					      
		 String dic = (di == 0 ? "xxx" : ( di + "% ") );
	     map.put("Discount",  dic);
	 	 map.put("UnitPrice",share_UnitPriceS); 
	     map.put("UnitPriceOld","");//原价
	     double ddPriceold = (double) resultSeFinal.getDouble(resultSeFinal.getColumnIndex("UnitPrice"));                 	 
		 double ddPriceNew = (double) ((100 - di) * ddPriceold) / 100;
		 
		 if (di == 0 ){
			 map.put("UnitPriceOld","");//原价
             map.put("UnitPrice", String.format("%." + PriceNumeric + "f", ddPriceold ));   
		 }else{
             map.put("UnitPrice", String.format("%." + PriceNumeric + "f", ddPriceNew ));
             map.put("UnitPriceOld", String.format("%." + PriceNumeric + "f",  ddPriceold));
		 } 

	     String sdd = "";
             map.put("showRemark",sdd);					 
             map.put("buttonRemark","");

		 map.put("Remark", str_QuantityPerUnit + getString(R.string.unit) + "/" + getString(R.string.bulto));		
		 listProduct.add(map);
				
				
			}
    
    
 
    }    		
}
