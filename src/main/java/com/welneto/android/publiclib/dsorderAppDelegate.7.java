package com.welneto.android.publiclib;

import android.app.AlertDialog;
import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;
import java.util.ArrayList;

/**
 * Application-wide state for the current order session; makeOrderHtml1 reads these fields instead
 * of taking parameters.
 */
public class dsorderAppDelegate extends Application {
	
	/**
	 * Shared by every caller and must be opened before makeOrderHtml1 runs; all order, customer
	 * and config queries go through databaseOrders.
	 */
	public static DB_orders databaseOrders;
	public static DB_product databaseProduct;
	
	public boolean RegOK;
	
	public String SelectedClientInfo;
	public String SelectedPhone;
	
	public boolean SwitchOrderByBarcode;
	/**
	 * TextBoxYunA0..A3 are order-value thresholds and the matching ...1 fields are the shipping
	 * fee for each band; they must be ascending for the tier lookup to make sense.
	 */
	public float TextBoxYunA0,TextBoxYunA01,TextBoxYunA1,TextBoxYunA11;
	public float TextBoxYunA2,TextBoxYunA21,TextBoxYunA3,TextBoxYunA31;
	public boolean makeOrderHtmlOrderByName2;
	
	private String barcode="";
	
	/**
	 * Also shown in the unregistered notice, and the value "movitel2" (any case) makes the copy
	 * text use UserCode instead of BarCode.
	 */
	public String syncServerAdress="u1518";
	
	public String EmpID="";		
	/**
	 * Number of decimals for every printed amount; "2" gives the pattern "%.2f".
	 */
	public String PriceNumeric="2";
	
	public String OrderID="0";	

	/**
	 * When true, lines are always grouped by UserCode, the shipping tiers apply, and the amount
	 * breakdown is always printed.
	 */
	public boolean isMultifunIndexVer = true;
	
	public String GUID="snxxxxxxxx";
	
	public ArrayList<String> emailBodyArray = new ArrayList<String>(); 
			
			
	/**
	 * Builds the order as HTML. The full page is left in emailBodyArray (header, one entry per
	 * line, footer); the returned string is only the footer, or whatever was built when an
	 * exception stopped it.
	 */
	public String makeOrderHtml1( String LoadOrderID,String SupplierID) {
		String emailBody="";
		// With PriceNumeric "2" this is "%.2f", so 3.5 prints as "3.50".
		String PRICEFORMAT=String.format("%s%sf","%",String.format(".%s",PriceNumeric) );

		String str_total="";

		String str_Trans="";
		String str_subtotal="";
		String str_totalFinal="";
		String str_dto="";
 
		String cinfo="";
		String detalles="";
	
		try {
		try {

			String temp_sql="select Remark2 from Orders where ID=%s" ; 

			// Uses the OrderID field, not LoadOrderID, as do the discount totals below.
			temp_sql=String.format(temp_sql, OrderID);
			
			String  RemarkOrder=databaseOrders.SQL_quiry1(temp_sql,true);

			emailBody=String.format("%s%s",emailBody,"<table border=1 cellpadding=3 cellspacing=0>");
		
			emailBody=String.format("%s%s",emailBody,"<tr><td colspan='7'>");
			emailBody=String.format("%s%s",emailBody,"<table  width='100%'   border=1 cellpadding=2 cellspacing=0><tr>");
			 
			//基本資料
			String sql="select ShopName,CompanyName,ContactName,TaxNumber,Phone,Address,City,Region,PostalCode,wechat,qq,email,lastmodify from Customers where Phone=? limit 1";
			
			// At most one customer row, chosen by SelectedPhone; with no match cinfo stays empty
			// and SelectedClientInfo is used instead.
			Cursor resultSet=databaseOrders.getWritableDatabase().rawQuery(sql,new String[]{String.valueOf(SelectedPhone)});
			
			while (resultSet.moveToNext()) { 
				emailBody=String.format("%s%s%s",emailBody,"<td>公司名称:  \t",resultSet.getString((resultSet.getColumnIndex("CompanyName"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>联系人 :  \t",resultSet.getString((resultSet.getColumnIndex("ContactName"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>税号   :  \t",resultSet.getString((resultSet.getColumnIndex("TaxNumber"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>电话   :  \t",resultSet.getString((resultSet.getColumnIndex("Phone"))));
				emailBody=String.format("%s%s",emailBody,"</td>");


				emailBody=String.format("%s%s"	,emailBody,"</tr>");
				emailBody=String.format("%s%s"	,emailBody,"<tr>");

				emailBody=String.format("%s%s%s",emailBody,"<td>地址   :",resultSet.getString((resultSet.getColumnIndex("Address"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>城市   :  \t",resultSet.getString((resultSet.getColumnIndex("City"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>地区   :  \t",resultSet.getString((resultSet.getColumnIndex("Region"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>邮编   :  \t",resultSet.getString((resultSet.getColumnIndex("PostalCode"))));
				emailBody=String.format("%s%s",emailBody,"</td>");


				emailBody=String.format("%s%s",emailBody,"</tr>");
				emailBody=String.format("%s%s",emailBody,"<tr>");

				emailBody=String.format("%s%s%s",emailBody,"<td>店名   :",resultSet.getString((resultSet.getColumnIndex("ShopName"))));

				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>微信   :  \t",resultSet.getString((resultSet.getColumnIndex("wechat"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>QQ   :  \t",resultSet.getString((resultSet.getColumnIndex("qq"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>email   :  \t",resultSet.getString((resultSet.getColumnIndex("email"))));
				emailBody=String.format("%s%s",emailBody,"</td>");

				emailBody=String.format("%s%s"	,emailBody,"</tr>");

				// Starts cinfo afresh: this is the plain-text block that ends up in the copy
				// textarea.
				cinfo=String.format("%s%s\r\n","店名   :  \t",resultSet.getString((resultSet.getColumnIndex("ShopName"))));
				 
				cinfo=String.format("%s%s%s\r\n",cinfo,"公司名称:  \t"	,resultSet.getString((resultSet.getColumnIndex("CompanyName"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"联系人 :  \t"	,resultSet.getString((resultSet.getColumnIndex("ContactName"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"税号   :  \t"	,resultSet.getString((resultSet.getColumnIndex("TaxNumber"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"电话   :  \t"	,resultSet.getString((resultSet.getColumnIndex("Phone"))));
				 
				cinfo=String.format("%s%s%s\r\n",cinfo,"地址   :     "	,resultSet.getString((resultSet.getColumnIndex("Address"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"城市   :  \t"	,resultSet.getString((resultSet.getColumnIndex("City"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"地区   :  \t"	,resultSet.getString((resultSet.getColumnIndex("Region"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"邮编   :  \t"	,resultSet.getString((resultSet.getColumnIndex("PostalCode"))));
				 
				cinfo=String.format("%s%s%s\r\n",cinfo,"微信   :  \t"	,resultSet.getString((resultSet.getColumnIndex("wechat"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"QQ    :  \t" 	,resultSet.getString((resultSet.getColumnIndex("qq"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"email :  \t"	,resultSet.getString((resultSet.getColumnIndex("email"))));
				
				cinfo=String.format("%s%s%s\r\n",cinfo,"修改时间:  \t"	,resultSet.getString((resultSet.getColumnIndex("lastmodify"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"备注   :",RemarkOrder);

				cinfo=String.format("%s%s\r\n",cinfo,"包装" );
			 
				cinfo=String.format("%s%s%s\r\n",cinfo,"推销员 :  ",EmpID );
				
				cinfo=String.format("%s%s%s-%s\r\n",cinfo,"单号   :",EmpID, OrderID);
			 
				cinfo=String.format("%s%s%s\r\n",cinfo,"日期   :  ",stringFromDate() );

			}

		if (cinfo.length()==0){
			cinfo=SelectedClientInfo;

			// The plain-text info is turned into HTML line breaks for the table cell.
			emailBody=String.format("%s<td colspan='5'>%s</td></tr>",emailBody,cinfo.replace("\r\n","<br>"));

		}		 
		 
			emailBody=String.format("%s%s",emailBody,"<tr>" );

			
			if (SupplierID.length()!=0){
		 		emailBody=String.format("%s%s%s%s%s",emailBody,"<td>备注   :",RemarkOrder," - 供应商：",SupplierID );
			}else{
		 		emailBody=String.format("%s%s%s",emailBody,"<td>备注   :",RemarkOrder );
			}
			
			emailBody=String.format("%s%s",emailBody,"</td>");
			 
			emailBody=String.format("%s%s%s",emailBody,"<td>包装" ,"</td>");

			// A case-insensitive "vip" prefix on EmpID changes the label from salesperson to VIP.
			if( EmpID.toLowerCase().startsWith("vip") ){
				emailBody=String.format("%s%s%s",emailBody,"<td>VIP:" , EmpID);
			}else{
				emailBody=String.format("%s%s%s",emailBody,"<td>推销员 :  " , EmpID);
			}
			
			emailBody=String.format("%s%s",emailBody,"</td>");

			emailBody=String.format("%s%s%s-%s",emailBody,"<td>单号   :",EmpID, OrderID);
			emailBody=String.format("%s%s",emailBody,"</td>");

			emailBody=String.format("%s%s",emailBody,"</tr>");

			emailBody=String.format("%s%s",emailBody,"<tr>");
			
			
			emailBody=String.format("%s%s%s%s",emailBody,"<td colspan='3'>日期   :  ", stringFromDate(),	"</td><td></td>");		
			emailBody=String.format("%s%s",emailBody,"<tr>");
				
			// Opens the textarea; everything appended until it is closed is plain text meant for
			// copying, so it uses \r\n, not <br>.
			emailBody=String.format("%s%s",emailBody,"</table> 按 Ctrl+A 全选数据, 然后按 Ctrl+C 复制数据<br><textarea name=textarea id=textarea1 cols='100%' rows=3 style=font-family: 'Courier New'; font-size: 6px; line-height: 1.5;  onclick=this.select()  onFocus=this.select()>请把这行也复制\r\n");


			// 明细

			String cbarcode  ;
			String cremark	;
			
			String FinalTotal="" ;
			
			float  Trans=0;
			float  total1=0;
			float  dto1=0;

			emailBody=emailBody.replace("(null)", "");
			cinfo=cinfo.replace("(null)", "");

			if( EmpID.toLowerCase().startsWith("vip") ){
				cinfo=String.format("VIP:%s\r\n%s", EmpID,cinfo);
			}

			String temp="";
			ArrayList<String> detailArgs = new ArrayList<String>();
			ArrayList<String> sqlArgs = new ArrayList<String>();
			temp=String.format("%s","select  BarCode,UserCode,UnitPrice,Sum(Quantity) as Quantity,ifnull(replace(replace(Remark,':',' X '),'#',' ; '),'') as remark From OrderDetails");

			// A non-numeric LoadOrderID throws here and ends the method. A value of 0 means no
			// order filter, so only the supplier filter applies.
			if (( Integer.valueOf(LoadOrderID) )!=0){
				temp=String.format("%s Where OrderID=%s",temp, LoadOrderID);
				
				if (  SupplierID.length()!=0){	   
					temp=String.format("%s and SupplierID=?",temp);
					detailArgs.add(SupplierID);
		    	} 
			}else{
		    	if(  SupplierID.length()!=0){
					temp=String.format("%s Where SupplierID=?",temp);
					detailArgs.add(SupplierID);
		    	}				
			} 
			// Kept without GROUP BY so the ProductName2 ordering below can replace the grouping
			// instead of adding a second one.
			String sql1= temp;
			 
			    if (isMultifunIndexVer){
			    	temp=String.format("%s%s",temp, " GROUP BY  UserCode Order By UserCode");
			    }else{
			    	if ( SwitchOrderByBarcode ){
			    		temp=String.format("%s%s",temp, " GROUP BY  BarCode Order By BarCode");
			    	}else{
			    		temp=String.format("%s%s",temp, " GROUP BY  UserCode Order By UserCode");
			    	}
			    }
			    	
				// 按自定义字段2排序
				if ( makeOrderHtmlOrderByName2 ){
					temp=String.format("%s%s",sql1, "   GROUP BY  UserCode Order By ProductName2");
				}
		 

			resultSet=databaseOrders.getWritableDatabase().rawQuery(temp,detailArgs.toArray(new String[0])); 
 
			String mtype=syncServerAdress;
			
			while (resultSet.moveToNext()) {
	 
				cbarcode=resultSet.getString((resultSet.getColumnIndex("BarCode")));
				
				// Compared after lowercasing, so "Movitel2" also matches.
				if(mtype.toLowerCase().equals("movitel2")) {
					cbarcode=resultSet.getString((resultSet.getColumnIndex("UserCode")));
				}
				
				cremark="";
				// The remark column is wrapped in ifnull(...,'') in the query, so length() does
				// not see null here.
				if( (resultSet.getString((resultSet.getColumnIndex("remark"))).length())>0){
					cremark=String.format("%s",","+resultSet.getString((resultSet.getColumnIndex("remark"))));
		    	}
				
				// One line per group: "code,quantity[,remark]".
				detalles=String.format("%s%s,%s%s%s",detalles,cbarcode,resultSet.getString((resultSet.getColumnIndex("Quantity"))),cremark,"\r\n");

			} 

			emailBody=String.format("%s%s",emailBody,detalles );
			
			if (makeOrderHtmlOrderByName2){	
				// The supplier filter on the plain total is added only in ProductName2 mode; that
				// total is printed only when the breakdown below is not shown.
				FinalTotal=String.format("SELECT sum(UnitPrice*Quantity) as total  FROM OrderDetails where OrderID=%s %s",LoadOrderID,( (SupplierID.length())==0? "":  String.format(" and SupplierID=%s", DatabaseUtils.sqlEscapeString(SupplierID)) ));
			}else{		 
				FinalTotal=String.format("SELECT sum(UnitPrice*Quantity) as total  FROM OrderDetails where OrderID=%s",LoadOrderID);
			}
		 
			str_total=databaseOrders.SQL_quiry1(FinalTotal,true);

			// 折后金额
			String t=String.format("SELECT (CASE WHEN sum(UnitPrice*Quantity*(100-Discount)/100)>0 THEN sum(UnitPrice*Quantity*(100-Discount)/100) ELSE 0 END) as total  FROM OrderDetails where OrderID=%s",OrderID);

			total1=Float.valueOf(databaseOrders.SQL_quiry1(t,true));
			// 折扣金额
			t=String.format("SELECT (CASE WHEN sum(UnitPrice*Quantity*Discount/100)>0 THEN sum(UnitPrice*Quantity*Discount/100) ELSE 0 END) as total  FROM OrderDetails where OrderID=%s",OrderID);

			dto1=Float.valueOf(databaseOrders.SQL_quiry1(t,true));     
			 
			// 按金额档位计算运费
  			Trans=0;
	    
			if ( isMultifunIndexVer ){
				try{
					// The first threshold above total1 picks the fee. With A0 = 100, an order of
					// 80 pays A01, and an order at or above A3 pays nothing.
					if ( total1<TextBoxYunA0 ){
			    			Trans=TextBoxYunA01;
			    	}else if(total1<TextBoxYunA1){
			    		Trans=TextBoxYunA11;
			    	}else if ( total1<TextBoxYunA2 ){
			    		Trans=TextBoxYunA21;
						
					}else if ( total1<TextBoxYunA3 ) {
						Trans=TextBoxYunA31;
					} 			
	                
		        }catch (Exception e) {
		        	Log.w(FileUtil._FILE_(), "VersionInfo Exception:"+e);
		        
		        }
			}

			// The breakdown is shown whenever there is a discount or shipping fee; otherwise only
			// the plain total is printed.
			if (isMultifunIndexVer || dto1>0 || Trans>0){
				if (dto1>0){
					str_dto = String.format("%s%s\r\n",
			                        NSLocalizedString("折扣 : ", "折扣 : "),
			                        String.format(PRICEFORMAT, dto1));
				}else{
					str_dto="";
				}
				 
				if (isMultifunIndexVer || Trans>0){
					str_Trans=String.format("%s%s\r\n",	NSLocalizedString("运费 : ", "运费 : "),String.format(PRICEFORMAT, Trans));    
				}else{
					str_Trans="";
				}

				// Subtotal is the pre-discount amount and the final total adds shipping: with 24 +
				// 6 the subtotal is 30.00, and with a fee of 5 the total is 29.00.
				str_subtotal=String.format("%s%s\r\n",NSLocalizedString("小计 : ", "小计 : "),
						String.format(PRICEFORMAT, total1+dto1));
				str_totalFinal=String.format("%s%s",NSLocalizedString ("合计 : ", "合计 : "),
			        	String.format(PRICEFORMAT, total1+Trans));

				emailBody=String.format("%s%s\r\n\r\n%s%s%s\r\n\r\n%s",emailBody,str_totalFinal,str_subtotal,str_dto,str_Trans,cinfo);

				// The same strings are reused in the HTML TOTAL cell, so their line breaks become
				// <br>.
				str_dto=str_dto.replace("\r\n", "<br>");
				str_Trans=str_Trans.replace("\r\n", "<br>");
				str_subtotal=str_subtotal.replace("\r\n", "<br>");
				str_totalFinal=str_totalFinal.replace("\r\n", "<br>");
				
				str_total=String.format( "%s%s%s%s ",str_subtotal,str_dto,str_Trans,str_totalFinal );
				
			}else{
				str_total=String.format(PRICEFORMAT,Double.valueOf(str_total));
				emailBody=String.format("%s%s%s\r\n\r\n%s",emailBody,NSLocalizedString("合计 : ", "合计 : "),str_total,cinfo);
			}
				 

			emailBody=String.format("%s%s",emailBody,"</textarea></td></tr><tr bgcolor='#DDDDDD'>");

	
			emailBody=String.format("%s<td>%s</td>",emailBody, NSLocalizedString("Nº", "Nº" ));
			
			// 按自定义字段2排序时,这一列显示字段2
			if (makeOrderHtmlOrderByName2){	
				emailBody=String.format("%s<td>%s</td>",emailBody,NSLocalizedString("Fila", "Fila" ));
			}else{		 
				emailBody=String.format("%s<td>%s</td>",emailBody,NSLocalizedString("Cod.Barra", "Cod.Barra" ));					
			}
			
			
			emailBody=String.format("%s<td>%s</td>",emailBody,NSLocalizedString("Cod.REF", "Cod.REF" ));				
			emailBody=String.format("%s<td>%s</td>",emailBody,NSLocalizedString("Cant.", "Cant." ));
			emailBody=String.format("%s<td>%s</td>",emailBody,NSLocalizedString("Articulo", "Articulo" ));
			emailBody=String.format("%s<td>%s</td>",emailBody,NSLocalizedString("Precio", "Precio" ));
			emailBody=String.format("%s<td>%s</td>",emailBody,NSLocalizedString("Total", "Total" ));
			emailBody=String.format("%s%s",emailBody,"</tr>");

			 // The name/remark column has no alias and is read by position: 0 BarCode, 1 UserCode,
			 // 2 name, 3 UnitPrice, 4 Quantity, 5 Subtotal.
			 sql="select  BarCode,UserCode, ProductName ||   ifnull( '<hr>' || replace(replace(Remark,':',' X '),'#',' ; '),'')　, UnitPrice,Sum(Quantity) as Quantity,UnitPrice*Sum(Quantity) as Subtotal From OrderDetails";

			if (  ( Integer.valueOf(LoadOrderID) )!=0){

				sql=String.format("%s Where OrderID=%s", sql, LoadOrderID);
		
			    if ( SupplierID.length()!=0){	   
					sql=String.format("%s and SupplierID=?", sql);
					sqlArgs.add(SupplierID);
		    	} 
			}else{
		    	if(  SupplierID.length()!=0){
					sql=String.format("%s Where SupplierID=?", sql);
					sqlArgs.add(SupplierID);
		    	}				
			} 
		    
			    if ( isMultifunIndexVer){
			    	sql=String.format("%s%s", sql, " GROUP BY  UserCode Order By UserCode");
			    }else{
			    	if ( SwitchOrderByBarcode ){
			    		sql=String.format("%s%s", sql, " GROUP BY  BarCode Order By BarCode");
			    	}else{
			    		sql=String.format("%s%s", sql, " GROUP BY  UserCode Order By UserCode");
			    	}
			    }
			    	
				// 按自定义字段2排序
				if ( makeOrderHtmlOrderByName2 ){
					// ProductName2 is aliased as BarCode so the row loop reads it through the same
					// column name.
					sql="select  replace(ProductName2,'99999999999','') as BarCode,UserCode, ProductName ||   ifnull( '<hr>' || replace(replace(Remark,':',' X '),'#',' ; '),'')　, UnitPrice,Sum(Quantity) as Quantity,UnitPrice*Sum(Quantity) as Subtotal From OrderDetails";
					// Cleared because the WHERE clause is rebuilt and would otherwise bind
					// SupplierID twice.
					sqlArgs.clear();

					if (  ( Integer.valueOf(LoadOrderID) )!=0){ 
						sql=String.format("%s Where OrderID=%s", sql, LoadOrderID);
		    		 
					    if (  SupplierID.length()!=0){
					    	sql=String.format("%s and SupplierID=?", sql);
					    	sqlArgs.add(SupplierID);
				    	} 
					}else{
						if( SupplierID.length()!=0){
							sql=String.format("%s Where SupplierID=?", sql);
							sqlArgs.add(SupplierID);
				    	}				
					} 
					
					sql=String.format("%s%s", sql, "   GROUP BY  UserCode Order By ProductName2");
			 
				}
		        
			 
			int  Chncolor=0;
			int    xlNumber=0;
			
			// Element 0 holds everything built so far; line rows and the footer are appended as
			// separate entries.
			emailBodyArray=new ArrayList<String>();
			emailBodyArray.add(emailBody);
			emailBody="";
			
			resultSet=databaseOrders.getWritableDatabase().rawQuery(sql,sqlArgs.toArray(new String[0]));  
			while (resultSet.moveToNext()) {  
				// 交替行底色
				if(Chncolor==1){
					Chncolor=0;
				}else {
					Chncolor=1;
				}
				 
				xlNumber=xlNumber+1;

				String UserCode1=resultSet.getString((resultSet.getColumnIndex("UserCode")));
				String BarCode1=resultSet.getString((resultSet.getColumnIndex("BarCode")));

				// 没有款号时按条码到产品库查找
				if (UserCode1.length()==0 ){
					sql=String.format("SELECT UserCode FROM Products where BarCode=%s Limit 1 ",DatabaseUtils.sqlEscapeString(BarCode1));

					UserCode1=databaseProduct.SQL_quiry1(sql ,true);
				
					if (UserCode1.length()==0 ){
						UserCode1=BarCode1;
						sql=String.format("SELECT UserCode FROM Products where BarCode=%s Limit 1 ",DatabaseUtils.sqlEscapeString(BarCode1));
						sql=databaseProduct.SQL_quiry1(sql ,true);
						if (sql.length()==0 ){
							BarCode1=sql;
						}
					}
				}
				
				String emailBody2="";
				emailBody2=String.format("%s%s",emailBody2,Chncolor==0?"<tr bgcolor=\"#EEEEEE\">":"<tr>");
				
				emailBody2=String.format("%s%s%d%s",emailBody2,"<td>",xlNumber,"</td>");
				
				emailBody2=String.format("%s%s%s%s", emailBody2,"<td>", BarCode1,"</td>");
				emailBody2=String.format("%s%s%s%s", emailBody2,"<td>", UserCode1,"</td>");
				emailBody2=String.format("%s%s%s%s",emailBody2,"<td align='right'>", resultSet.getString(4),"</td>");
				// 字号小了点 
				emailBody2=String.format("%s%s%s%s",emailBody2,"<td><font size=1px>", resultSet.getString(2),"</font></td>") ;
				// A null price or subtotal makes Double.valueOf throw, which ends the loop and
				// leaves emailBodyArray partly built.
				emailBody2=String.format("%s%s%s%s",emailBody2,"<td align='right'>", String.format(PRICEFORMAT, Double.valueOf(resultSet.getString(3)) ),"</td>") ;
				 
				emailBody2=String.format("%s%s%s%s",emailBody2,"<td align='right'>", String.format(PRICEFORMAT, Double.valueOf(resultSet.getString(5))),"</td>") ;
				emailBody2=String.format("%s%s",emailBody2,"</tr>");
				
				emailBodyArray.add(emailBody2);
				
			}
			
			// The header already went into emailBodyArray, so the footer is built on its own.
			emailBody="";
			
			emailBody=String.format("%s%s%s%s",emailBody,"<tr><td colspan='5'  id='bigsize'  align='right'>TOTAL</td><td colspan='2' id='bigsize' align='center'>",  str_total ,"</td></tr>");

			emailBody=String.format("%s%s",emailBody,"</table>");
			
			// Unregistered installs show the server name and GUID in red.
			if (!RegOK ){
				emailBody=String.format("%s<font color='red'>%s-ID:[ %s ]</font>",emailBody,syncServerAdress,GUID);			
			}
			
			String version=getHandSetInfo();

			String buildversion= "";
			String DisplayName="";
			
			String verDb=databaseOrders.SQL_quiry1("SELECT keyvalue FROM config where name='dbver'",true);
	
			// A missing dbver entry is printed as D0.
			if ( verDb.equals("") ){
				verDb="0";
			}
			
			String VERQUICK="";
			
			emailBody=String.format("%s<font color='red'>%s %s-%s%s D%s</font>",emailBody, DisplayName,version,buildversion,VERQUICK,verDb);
			emailBodyArray.add(emailBody);
			
			if( emailBody.length()==0){
				
	 			new AlertDialog.Builder(this)   
	 			.setTitle(NSLocalizedString("错误", "错误" ) )  
	 			.setMessage(NSLocalizedString("系统检测到订单数据生成出现问题", "系统检测到订单数据生成出现问题" ) )  
	 			.setPositiveButton(  "确定"   , null)  
	 			.setNegativeButton(null, null)  
	 			.show();  
				
			}

	   		}catch(Exception e){
		    	Log.w(FileUtil._FILE_(),"出错:");
		    	e.printStackTrace();
	    	}
		}catch(Throwable e){
		} 
		
	      // On success this is only the footer chunk, which is also the last element of
	      // emailBodyArray.
	      return emailBody;
	}
}
