-- Stands in for the shop's server: the about page it serves as about.db3 inside About.zip
-- (GET /2017/?useraut=u1518&file=about/About). Same table as home.sql; a test may add
-- <work>/extra/about.sql, run after this.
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
INSERT INTO config (ID, number, Name, type, cellheight, Description1, Description2)
	VALUES (2, 1, 'about', '2', '200',
	'0,0,375,120:label:Shop u1518 - wholesale groceries and drinks. Orders sent before 18h are delivered the next working day.',
	'0,0,375,80:label:Phone 960 000 000 - orders@shop.example');
