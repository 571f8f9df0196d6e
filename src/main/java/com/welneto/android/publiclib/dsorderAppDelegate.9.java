package com.welneto.android.publiclib;
import android.app.AlertDialog;
import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;
import java.util.ArrayList;

/**
 * Application subclass holding the order settings shared across screens. The two static database
 * handles must be set before makeOrderHtmlPhoto runs.
 */
public class dsorderAppDelegate  extends Application{
	

	public static DB_product   databaseProduct=null;
	public static DB_orders     databaseOrders=null;
	public boolean RegOK;
	public String SelectedPhone;
	public boolean SwitchOrderByBarcode;
	public float TextBoxYunA0;
	public float TextBoxYunA01;
	public float TextBoxYunA1;
	public float TextBoxYunA11;
	public float TextBoxYunA2;
	public float TextBoxYunA21;
	public float TextBoxYunA3;
	public float TextBoxYunA31;
	public boolean makeOrderHtmlOrderByName2;
	private String barcode="";
	public String syncServerAdress="u1518";
	public String EmpID="";
	/**
	 * Number of decimals used in priceFormat.
	 */
	public String PriceNumeric="2";
	public String OrderID="0";
	public boolean isMultifunIndexVer=true;
	public String GUID="snxxxxxxxx";
	public ArrayList<String> emailBodyArray=new ArrayList<String>();
	public String htmlformat="1";
 
	/**
	 * Builds the order as HTML in emailBodyArray: a customer block, a textarea with
	 * "code,qty[,remark]" lines plus totals, then a product table with photos. An empty SupplierID
	 * means all suppliers.
	 */
	public String makeOrderHtmlPhoto(String LoadOrderID,String SupplierID ){
		String EmailBuffer="";
		
 
		try {
 			// Builds a format from the decimal count: PriceNumeric "2" gives "%.2f", so 3.5 prints
 			// as "3.50".
 			String priceFormat=String.format("%s%sf","%",String.format(".%s",PriceNumeric));
 
			String str_remarkOrder="",str_cinfo="";
			
			// The remark and the discount totals read the OrderID field, not the LoadOrderID
			// argument.
			String RemarkOrderSql=String.format("select Remark2 from Orders where ID=%s",DatabaseUtils.sqlEscapeString(OrderID));
			str_remarkOrder =  databaseOrders.SQL_quiry1(RemarkOrderSql, true);
				  

			str_cinfo="";
			String tmpstr2="";
			
			
			EmailBuffer= String.format("%s%s",EmailBuffer, "<table border=1 cellpadding=3 cellspacing=0>"  );	 
			EmailBuffer= String.format("%s%s",EmailBuffer, "<tr><td colspan='7'>"  );	 
			EmailBuffer= String.format("%s%s",EmailBuffer, "<table  width='100%'   border=1 cellpadding=2 cellspacing=0><tr>"    );
 
			 
			String querySqlCliente = "select ShopName,CompanyName,ContactName,TaxNumber,Phone,Address,City,Region,PostalCode,wechat,qq,email,lastmodify from Customers where Phone=? limit 1";					
			
			// At most one customer row is read, because of limit 1. With no match, the customer
			// cells are skipped and str_cinfo stays empty.
			Cursor resultSetCliente =databaseOrders.getWritableDatabase().rawQuery(querySqlCliente,new String[]{String.valueOf(SelectedPhone)});
			
			while(resultSetCliente.moveToNext())
			{

				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>公司名称:  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("CompanyName"))  );     
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>联系人 :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("ContactName"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>税号   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("TaxNumber"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>电话   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("Phone"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );
				
				
				EmailBuffer= String.format("%s%s",EmailBuffer, "</tr>"    );
				EmailBuffer= String.format("%s%s",EmailBuffer, "<tr>"    );	
				
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>地址   :", resultSetCliente.getString(resultSetCliente.getColumnIndex("Address"))  );     
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>城市   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("City"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>地区   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("Region"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>邮编   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("PostalCode"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );
				
				
				EmailBuffer= String.format("%s%s",EmailBuffer, "</tr>"    );
				EmailBuffer= String.format("%s%s",EmailBuffer, "<tr>"    );	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>店名   :", resultSetCliente.getString(resultSetCliente.getColumnIndex("ShopName"))  );     
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	 
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>微信   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("wechat"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
				
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>QQ   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("qq"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	

				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>email   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("email"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
					 
	 
				EmailBuffer= String.format("%s%s",EmailBuffer, "</tr>"    );
				

				// str_cinfo is restarted here, not appended to, which only works because the query
				// returns at most one row.
				str_cinfo=String.format("%s%s\r\n","店名   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("ShopName"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"公司名称:  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("CompanyName"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"联系人 :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("ContactName"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"税号   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("TaxNumber"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"电话   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("Phone"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"地址   :     ", resultSetCliente.getString(resultSetCliente.getColumnIndex("Address"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"城市   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("City"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"地区   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("Region"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"邮编   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("PostalCode"))  );
				
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"微信   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("wechat"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"QQ    :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("qq"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"email :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("email"))  );
				
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"修改时间:  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("lastmodify"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"备注   :", str_remarkOrder   );
				
				
				str_cinfo=String.format("%s%s\r\n",str_cinfo,  "包装"  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,  "推销员 :  ",EmpID );
				str_cinfo=String.format("%s%s%s-%s\r\n",str_cinfo, "单号   :", EmpID, OrderID    );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo, "日期   :  ",stringFromDate() );

			}         
			EmailBuffer= String.format("%s%s",EmailBuffer, "<tr>"    );		
			// SupplierID must not be null. An empty one omits the supplier suffix.
			EmailBuffer=String.format("%s%s%s%s%s",EmailBuffer,"<td>备注   :", str_remarkOrder   ,SupplierID.length()==0?"":" - 供应商：",SupplierID.length()==0?"":SupplierID  );    
			EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
			EmailBuffer=String.format("%s%s",EmailBuffer,  "<td>包装" );    
			EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
			// EmpID must not be null. An ID starting with "vip", in any case, is shown as VIP
			// instead of salesperson.
			if (EmpID.toLowerCase().startsWith("vip") ) {	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>VIP:",EmpID);
			}
			else {
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>推销员 :  ",EmpID );
			}
			EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
			EmailBuffer=String.format("%s%s%s-%s",EmailBuffer, "<td>单号   :", EmpID, OrderID   );	
			EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
			EmailBuffer= String.format("%s%s",EmailBuffer, "</tr>"    );	
			EmailBuffer= String.format("%s%s",EmailBuffer, "<tr>"    );	
			EmailBuffer=String.format("%s%s%s%s",EmailBuffer,"<td colspan='3'>日期   :  ",stringFromDate(),"</td><td></td>");
			EmailBuffer= String.format("%s%s",EmailBuffer, "<tr>"    );	
			
			EmailBuffer=String.format("%s%s"  ,EmailBuffer,"</table> 按 Ctrl+A 全选数据, 然后按 Ctrl+C 复制数据<br><textarea name=textarea id=textarea1 cols='100%' rows=3 style=font-family: 'Courier New'; font-size: 6px; line-height: 1.5;  onclick=this.select()  onFocus=this.select()>请把这行也复制\r\n");
		
			EmailBuffer=EmailBuffer.replace("(null)","");
			str_cinfo=str_cinfo.replace("(null)","");
			if (EmpID.toLowerCase().startsWith("vip") ) {	
				str_cinfo=String.format("VIP:%s\r\n%s",EmpID,str_cinfo);
			}	
			
			
			// detailArgs is filled in the same order the placeholders are appended: OrderID, then
			// SupplierID. The same list is bound again to the table query at 390, which adds its
			// placeholders by the same rules. Both WHERE builders must stay in step.
			ArrayList<String> detailArgs=new ArrayList<String>();
			String querySqlSimple="select  BarCode,UserCode,UnitPrice,Sum(Quantity) as Quantity,ifnull(replace(replace(Remark,':',' X '),'#',' ; '),'') as remark,CategoryDescription From OrderDetails" ;
			// A LoadOrderID of 0 drops the OrderID filter, so every detail row is listed,
			// optionally limited to one supplier. A non-numeric or null value throws here, and the
			// catch below then returns whatever header was built so far.
			if (Integer.valueOf(LoadOrderID).intValue()!=0) {
				querySqlSimple=String.format("%s Where OrderID=?",querySqlSimple);
				detailArgs.add(LoadOrderID);
				if (SupplierID.length()!=0) {
					querySqlSimple=String.format("%s and SupplierID=?",querySqlSimple);
					detailArgs.add(SupplierID);
				}
			}
			else {
				if (SupplierID.length()!=0) {
					querySqlSimple=String.format("%s Where SupplierID=?",querySqlSimple);
					detailArgs.add(SupplierID);
				}
			}
			
			
			// Keeps the filtered query before any GROUP BY, so the overrides below can append
			// their own grouping instead of a second one.
			String queryPriceOrderDetailByUserCodeInLoadid="";
			queryPriceOrderDetailByUserCodeInLoadid=querySqlSimple;
			
			
			if (isMultifunIndexVer  ) {
			querySqlSimple=String.format("%s GROUP BY  UserCode Order By UserCode",querySqlSimple);
			}
			else {
				if ( SwitchOrderByBarcode ) {
				querySqlSimple=String.format("%s GROUP BY  BarCode Order By BarCode",querySqlSimple);
				} 
				else {
				querySqlSimple=String.format("%s GROUP BY  UserCode Order By UserCode",querySqlSimple);	
				}
			}

			
			
			// htmlformat "3" replaces the grouping chosen above and is checked before
			// makeOrderHtmlOrderByName2, so it wins for the text lines. Both of these reuse the
			// saved query without GROUP BY.
			if( htmlformat.equals("3")   ) {
				querySqlSimple=String.format("%s   GROUP BY  UserCode Order By CategoryDescription,ProductName2",queryPriceOrderDetailByUserCodeInLoadid);
			}
			else {
				if ( makeOrderHtmlOrderByName2  ) {
					querySqlSimple=String.format("%s   GROUP BY  UserCode Order By ProductName2",queryPriceOrderDetailByUserCodeInLoadid);
				}
			}
		

			 
			
			Cursor resultSet1 =databaseOrders.getWritableDatabase().rawQuery(querySqlSimple,detailArgs.toArray(new String[0]));			
			String str_suorg=syncServerAdress;
			while(resultSet1.moveToNext())
			{
				String mbarcode1=resultSet1.getString(resultSet1.getColumnIndex("BarCode"  ));
				
				// For this sync server the text lines carry UserCode instead of BarCode. The
				// comparison ignores case.
				if ( "movitel2".equals(str_suorg.toLowerCase())) {
					mbarcode1=resultSet1.getString(resultSet1.getColumnIndex("UserCode"  ));
				}
				
				
				String remarkOrderDetail="";
				remarkOrderDetail=resultSet1.getString(resultSet1.getColumnIndex("remark"  ));
				// Remark is never null, thanks to ifnull in the query. ':' becomes " X " and '#'
				// becomes " ; ", so "a:2#b" turns into "a X 2 ; b". A comma is then prepended to
				// form "code,qty,remark".
				if (remarkOrderDetail.length()>0) remarkOrderDetail=String.format(",%s",remarkOrderDetail);
				tmpstr2=String.format("%s%s,%s%s%s",tmpstr2,mbarcode1,resultSet1.getString(resultSet1.getColumnIndex("Quantity"  ) ), remarkOrderDetail ,"\r\n");
				
			}
			EmailBuffer= String.format("%s%s",EmailBuffer, tmpstr2 )	;		
			
			String str_total ;
			
			// Only in this mode does the plain total honour the supplier filter. It is keyed by
			// LoadOrderID, while the discount totals below use the OrderID field.
			if (makeOrderHtmlOrderByName2 ) {
				String sqlstrString=String.format("SELECT sum(UnitPrice*Quantity) " +
						"as total  FROM OrderDetails where OrderID=%s %s", 
						DatabaseUtils.sqlEscapeString(LoadOrderID), ( SupplierID.length()==0?"":" and SupplierID="+DatabaseUtils.sqlEscapeString(SupplierID) ));
				str_total =  databaseOrders.SQL_quiry1(sqlstrString, true);
			}
			else {
				String sqlstrString=String.format("SELECT sum(UnitPrice*Quantity) as total  FROM OrderDetails where OrderID=%s", 
						DatabaseUtils.sqlEscapeString(LoadOrderID));
				str_total =  databaseOrders.SQL_quiry1(sqlstrString, true);
			}
			
			
			
			// SUM over no rows gives NULL, and NULL>0 is not true, so the CASE yields 0 and
			// Float.valueOf gets a number for an empty order. str_total1 is the net after the
			// percentage Discount and str_dto1 is the discount amount. For example, price 10,
			// quantity 3 and Discount 20 give a net of 24 and a discount of 6.
			String sqlstr=String.format("SELECT (CASE WHEN sum(UnitPrice*Quantity*(100-Discount)/100)>0 THEN sum(UnitPrice*Quantity*(100-Discount)/100) ELSE 0 END) as total  FROM OrderDetails where OrderID=%s", DatabaseUtils.sqlEscapeString(OrderID));
			float str_total1=Float.valueOf(databaseOrders.SQL_quiry1(sqlstr, true));
			sqlstr=String.format("SELECT (CASE WHEN sum(UnitPrice*Quantity*Discount/100)>0 THEN sum(UnitPrice*Quantity*Discount/100) ELSE 0 END) as total  FROM OrderDetails where OrderID=%s", DatabaseUtils.sqlEscapeString(OrderID));
			float str_dto1=Float.valueOf(databaseOrders.SQL_quiry1(sqlstr, true));

			float str_transcost1=0;
			if( isMultifunIndexVer )
			{
				// shipping cost by order total thresholds
				try {	
					  // Thresholds are tested in ascending order and the first match wins, so this
					  // expects A0 < A1 < A2 < A3. Example: with A0=100 and A01=15, a net of 80
					  // gives shipping 15. A net at or above A3 leaves shipping 0. With all fields
					  // at their default 0, no branch matches.
					  if (str_total1<TextBoxYunA0 ) str_transcost1=TextBoxYunA01;
					  else if (str_total1<TextBoxYunA1 )str_transcost1=TextBoxYunA11;
					  else if (str_total1<TextBoxYunA2 )str_transcost1=TextBoxYunA21;
					  else if (str_total1<TextBoxYunA3 )str_transcost1=TextBoxYunA31;
				} catch (Exception e2) {
					Log.w(FileUtil._FILE_(),"VersionInfo Exception:"+e2);
				}
				
				
				String str_dto = "";
				if (str_dto1>0) {
					str_dto=String.format("%s%s\r\n",NSLocalizedString("折扣 : ","折扣 : "),String.format(priceFormat, str_dto1));
				}
				
				
				
				String str_transcost = String.format("%s%s\r\n",NSLocalizedString("运费 : ","运费 : "),String.format(priceFormat, str_transcost1));

				// Subtotal adds the discount back to give the gross: 24 + 6 = 30 in the example
				// above. The final total is net plus shipping.
				String str_subtotal = String.format("%s%s\r\n",NSLocalizedString("小计 : ","小计 : "),String.format(priceFormat, str_total1 +str_dto1));
				String str_totalFinal = String.format("%s%s",NSLocalizedString("合计 : ","合计 : "),String.format(priceFormat, str_total1 +str_transcost1));
				
				
				EmailBuffer= String.format("%s%s\r\n\r\n%s%s%s\r\n\r\n%s",EmailBuffer, str_totalFinal,str_subtotal, str_dto ,str_transcost ,str_cinfo  )	;
				
				// The text version has already been appended. These copies switch to <br> for the
				// TOTAL cell in the footer.
				str_dto=str_dto.replace("\r\n","<br>");
				str_transcost=str_transcost.replace("\r\n","<br>");
				str_subtotal=str_subtotal.replace("\r\n","<br>");
				str_totalFinal=str_totalFinal.replace("\r\n","<br>");

				str_total = String.format("%s%s%s%s ",str_subtotal, str_dto ,str_transcost ,str_totalFinal  );
				
			}
			else {
				// str_transcost1 is only set in the branch above, so here it is always 0 and only
				// a discount leads into this block.
				if (str_dto1>0 || str_transcost1>0){
					
					String str_dto = "";
					if (str_dto1>0) {
						str_dto=String.format("%s%s\r\n",NSLocalizedString("折扣 : ","折扣 : "),String.format(priceFormat, str_dto1));
					}

					String str_transcost = "";
					if (str_transcost1>0) {
						str_transcost=String.format("%s%s\r\n",NSLocalizedString("运费 : ","运费 : "),String.format(priceFormat, str_transcost1));
					}
					
					
				
					String str_subtotal = "";
					if (str_dto1>0 || str_transcost1>0) {
						str_subtotal = String.format("%s%s\r\n",NSLocalizedString("小计 : ","小计 : "),String.format(priceFormat, str_total1 +str_dto1));
					}
					String str_totalFinal = String.format("%s%s",NSLocalizedString("合计 : ","合计 : "),String.format(priceFormat, str_total1 +str_transcost1));
					
					
					
					EmailBuffer= String.format("%s%s\r\n\r\n%s%s%s\r\n\r\n%s",EmailBuffer, str_totalFinal,str_subtotal, str_dto ,str_transcost ,str_cinfo  )	;
					
					str_dto=str_dto.replace("\r\n","<br>");
					str_transcost=str_transcost.replace("\r\n","<br>");
					str_subtotal=str_subtotal.replace("\r\n","<br>");
					str_totalFinal=str_totalFinal.replace("\r\n","<br>");

					str_total = String.format("%s%s%s%s ",str_subtotal, str_dto ,str_transcost ,str_totalFinal  );
				
				}
				else {
				 
					str_total=String.format(priceFormat, Double.valueOf(str_total));
					EmailBuffer= String.format("%s%s%s\r\n\r\n%s",EmailBuffer,"\r\n%s", str_total,str_cinfo  ,NSLocalizedString("合计 : ","合计 : ")) ;
				}
			}
		
			
				EmailBuffer= String.format("%s%s",EmailBuffer,"</textarea></td></tr><tr bgcolor='#DDDDDD'>" );
				EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Nº", "Nº"));  	
				
				if (makeOrderHtmlOrderByName2) {
					EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Fila", "Fila"));  	
				}
				else {
					EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Cod.Barra", "Cod.Barra"));  	
				} 
				EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Cod.REF", "Cod.REF"));  	
				EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Cant.", "Cant."));   	
				EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Articulo", "Articulo"));   	
				EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Precio", "Precio"));   	
				EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Total", "Total"));     	
			EmailBuffer= String.format("%s%s",EmailBuffer, "</tr>" )	;
			
			
			
			
			
			 // The row loop below reads columns by position: 2 is the name-plus-remark expression,
			 // 3 UnitPrice, 4 Quantity and 5 Subtotal. Adding or reordering select columns shifts
			 // those indexes. The query at 372 must keep the same column order.
			 String querySql="select  BarCode,UserCode, ProductName ||   ifnull( '<hr>' || replace(replace(Remark,':',' X '),'#',' ; '),'')　, UnitPrice,Sum(Quantity) as Quantity,UnitPrice*Sum(Quantity) as Subtotal,CategoryDescription From OrderDetails";
			 
			  if (Integer.valueOf(LoadOrderID).intValue()!=0) {
				  querySql=String.format("%s Where OrderID=?",querySql);
				  if (SupplierID.length()!=0) { querySql=String.format("%s and SupplierID=?",querySql);  }
				} else { if (SupplierID.length()!=0) { querySql=String.format("%s Where SupplierID=?",querySql); }  }
			 
			 
			 
			 if( htmlformat.equals("3")  ) {
				 querySql=String.format("%s GROUP BY  UserCode Order By CategoryDescription,ProductName2",querySql);	
			}
			else {
				if (isMultifunIndexVer  ) {
					querySql=String.format("%s GROUP BY  UserCode Order By UserCode",querySql);
				}
				else {
					if ( SwitchOrderByBarcode ) {
						querySql=String.format("%s GROUP BY  BarCode Order By BarCode",querySql);
					} 
					else {
						querySql=String.format("%s GROUP BY  UserCode Order By UserCode",querySql);	
					}
				}
			}
			  
			  
			  // This rebuilds the whole table query, so for the HTML table the ProductName2 order
			  // wins over htmlformat "3". ProductName2 is aliased as BarCode so the row code reads
			  // it unchanged.
			  if ( makeOrderHtmlOrderByName2  ) {
				  querySql="select  replace(ProductName2,'99999999999','') as BarCode,UserCode, ProductName ||   ifnull( '<hr>' || replace(replace(Remark,':',' X '),'#',' ; '),'')　, UnitPrice,Sum(Quantity) as Quantity,UnitPrice*Sum(Quantity) as Subtotal,CategoryDescription From OrderDetails";

				  if (Integer.valueOf(LoadOrderID).intValue()!=0) {
					  querySql=String.format("%s Where OrderID=?",querySql);
					  if (SupplierID.length()!=0) { querySql=String.format("%s and SupplierID=?",querySql);  }
				  } else { if (SupplierID.length()!=0) { querySql=String.format("%s Where SupplierID=?",querySql); }  }
					 
				  querySql=String.format("%s   GROUP BY  UserCode Order By ProductName2",querySql);	
				}
			  
			  
				boolean isChnColor=false;
				int number=0;
				// A new list is made on each call, so earlier output is dropped.
				emailBodyArray=new  ArrayList<String>();
				emailBodyArray.add(EmailBuffer);
				// From here on, the finished parts live in emailBodyArray, not in EmailBuffer.
				// Element 0 is the header and textarea, then comes one element per product row,
				// then the footer. After a normal run the method returns only the footer string.
				EmailBuffer="";

			 
			Cursor resultSet =databaseOrders.getWritableDatabase().rawQuery(querySql,detailArgs.toArray(new String[0]));
			while(resultSet.moveToNext()) 
			{
				// alternate row shading
				if (isChnColor==true) {
					isChnColor=false;
				} else {
					isChnColor=true;
				}
				number=number+1;
				
				  	String str_Ca=resultSet.getString(resultSet.getColumnIndex("UserCode"));
					String str_barcode =  resultSet.getString(resultSet.getColumnIndex("BarCode"));				    			  
				    String str_imgP= String.format("SELECT Picture FROM Products where UserCode=%s Limit 1 ", DatabaseUtils.sqlEscapeString(str_Ca));				    	
					String PictureFile =  databaseProduct.SQL_quiry1(str_imgP, true);
					String CategoryDescription =resultSet.getString(resultSet.getColumnIndex("CategoryDescription"));
				    
					// With no UserCode on the detail row, the product table is asked by barcode.
					// If that also fails, the barcode is shown in the code column.
					if (str_Ca.length()==0) {
						String ucsql= String.format("SELECT UserCode FROM Products where BarCode=%s Limit 1 ",DatabaseUtils.sqlEscapeString(str_barcode));
				    	str_Ca  =  databaseProduct.SQL_quiry1(ucsql, true);
				    	
				    	if (str_Ca.length()==0) {
				    		str_Ca=str_barcode;
				    		ucsql= String.format("SELECT UserCode FROM Products where BarCode=%s Limit 1 ",DatabaseUtils.sqlEscapeString(str_barcode));
				    		ucsql= databaseProduct.SQL_quiry1(ucsql, true);
				    		if (ucsql.length()==0) {
				    			str_barcode=ucsql;
				    		}
				    	}
					}
	    
					String EmailBufferTemp="";
					EmailBufferTemp=String.format("%s%s",EmailBufferTemp,isChnColor==false?"<tr bgcolor=\"#EEEEEE\">" : "<tr>"   ); 
					EmailBufferTemp=String.format("%s%s%d<b><p>%s</p></b>%s",EmailBufferTemp,"<td>", number , CategoryDescription  ,"</td>");  
					EmailBufferTemp=String.format("%s%s%s<i><p>%s%s</p></i>",EmailBufferTemp,"<td>", str_barcode ,str_Ca,"</td>");  
					EmailBufferTemp=String.format("%s%s<img src=\"\"../sync/%s.jpg\"\" alt=\"\"photo\"\" width=\"\"132\"\" height=\"\"100\"\" />%s",EmailBufferTemp,"<td>", PictureFile , "</td>");  
					EmailBufferTemp=String.format("%s%s%s%s",EmailBufferTemp,"<td align='right'>", resultSet.getString(4) , "</td>");
					EmailBufferTemp=String.format("%s%s%s%s",EmailBufferTemp,"<td><font size=1px>", resultSet.getString(2) , "</font></td>");					
					// A null UnitPrice or Subtotal makes Double.valueOf throw, which aborts the
					// rest of the table through the outer catch.
					EmailBufferTemp=String.format("%s%s%s%s",EmailBufferTemp,"<td align='right'>", String.format(priceFormat, Double.valueOf(resultSet.getString(3)))  , "</td>");
					EmailBufferTemp=String.format("%s%s%s%s",EmailBufferTemp,"<td align='right'>", String.format(priceFormat, Double.valueOf(resultSet.getString(5)))  , "</td>");
					
					EmailBufferTemp= String.format("%s%s",EmailBufferTemp, "</tr>"    );				
					emailBodyArray.add(EmailBufferTemp);
 
			}
		
			EmailBuffer="";
			EmailBuffer=String.format("%s%s%s%s",EmailBuffer,"<tr><td colspan='5'  id='bigsize'  align='right'>TOTAL</td><td colspan='2' id='bigsize' align='center'>",str_total,"</td></tr>"); 
			
			EmailBuffer= String.format("%s%s",EmailBuffer, "</table>" )	;
			
			// When RegOK is false, the sync server name and GUID are appended in red to the
			// footer.
			if( !RegOK ) 
				{ EmailBuffer= String.format("%s<font color='red'>%s-ID:[ %s ]</font>",EmailBuffer, syncServerAdress,GUID  ); }
			
 
			String localDeviceDescription=getHandSetInfo();
			String localDisplayName ="";

			String str_sysver="",str_dbver;
			
			str_dbver = databaseOrders.SQL_quiry1("SELECT keyvalue FROM config where name='dbver'" , true);
			// A missing dbver entry shows as D0.
			if ( str_dbver.equals("") ) {str_dbver="0";}
			
			String str_test="";
			
			EmailBuffer= String.format("%s<font color='red'>%s %s-%s%s D%s</font>",EmailBuffer,  localDisplayName, localDeviceDescription,str_sysver ,str_test , str_dbver    );
			emailBodyArray.add(EmailBuffer);				
			

			if (EmailBuffer.length()==0) {
				new AlertDialog.Builder(dsorderAppDelegate.this)
				.setTitle(NSLocalizedString("错误", "错误"))
				.setMessage(NSLocalizedString("系统检测到订单数据生成出现问题", "系统检测到订单数据生成出现问题"))
				.setPositiveButton(  "确定" ,null)
				.setNegativeButton(null, null)
				.show();
			}
		}
		catch (Exception e2) { 
				// Errors are logged and swallowed, and the caller gets whatever EmailBuffer held
				// at that point.
				Log.w(FileUtil._FILE_(),"出错:");
				e2.printStackTrace();
		}
		catch (Throwable e3) {}
	
 		return EmailBuffer ;
	}

}
