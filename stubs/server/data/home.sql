-- Stands in for the shop's server: the home page it serves as home.db3 inside home.zip
-- (GET /2017/?useraut=u1518&file=index/home). A test may add <work>/extra/home.sql, run after this.
-- Rows with ID > 1 are shown in `number` order; type = cells in the row (1-3); cellheight in
-- 1/375 of the screen width. A cell is 'x,y,w,h:photo:<image in index/image/>[:label]' or
-- 'x,y,w,h:label:<text>'; a tap on cell k follows CFG_url<k> ('<link type>:<arguments>').
PRAGMA user_version = 24;

CREATE TABLE config (
	ID INTEGER PRIMARY KEY,
	number INTEGER,
	Name TEXT,
	type TEXT,
	cellheight TEXT NOT NULL DEFAULT '0',
	Description1 TEXT, Description2 TEXT, Description3 TEXT,
	Description4 TEXT, Description5 TEXT, Description6 TEXT,
	CFG_url1 TEXT, CFG_url2 TEXT, CFG_url3 TEXT,
	CFG_url4 TEXT, CFG_url5 TEXT, CFG_url6 TEXT
);
INSERT INTO config (ID, number, Name, type, cellheight, Description1) VALUES (1, 0, '版本', '1', '0', '2');
INSERT INTO config (ID, number, Name, type, cellheight, Description1) VALUES (2, 1, 'benerCell', '1', '150', 'banner1.jpg,banner2.jpg');
INSERT INTO config (ID, number, Name, type, cellheight, Description1, Description2, Description3, CFG_url1, CFG_url2, CFG_url3)
	VALUES (3, 2, 'groups', '3', '120',
	'0,0,125,120:photo:tile_drinks.jpg:Drinks', '0,0,125,120:photo:tile_food.jpg:Food', '0,0,125,120:photo:tile_offers.jpg:Offers',
	'top:Drinks', 'last:Food', 'lastone:Offers:7');
INSERT INTO config (ID, number, Name, type, cellheight, Description1, Description2, Description3, CFG_url1, CFG_url2, CFG_url3)
	VALUES (4, 3, 'lists', '3', '60',
	'0,0,125,60:label:New', '0,0,125,60:label:Hot', '0,0,125,60:label:Search rice',
	'lastone:New:status8', 'lastone:Hot:status7', 'serch:ProductName:rice');
INSERT INTO config (ID, number, Name, type, cellheight, Description1, Description2, Description3, CFG_url1, CFG_url2, CFG_url3)
	VALUES (5, 4, 'more', '3', '60',
	'0,0,125,60:label:All products', '0,0,125,60:label:Website', '0,0,125,60:photo:tile_ad.jpg',
	'product:all', 'url:http://shop.example/', 'ad:tile_ad.jpg:Spring offer');
INSERT INTO config (ID, number, Name, type, cellheight, Description1) VALUES (6, 5, 'noshow', '1', '60', '0,0,375,60:label:Hidden row');
