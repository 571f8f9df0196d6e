-- Stands in for the shop's server: the product database it serves as dsorder2013.db3 inside db.zip
-- (GET /2017/?useraut=u1518&file=index/db). A test may add <work>/extra/dsorder2013.sql, run after this.
-- user_version 24 = the app's DB_product VERSION, so the app does not restamp the file.
PRAGMA user_version = 24;

-- CategoryName2 is the path of the groups above a category (backslash separated, '' = top level).
CREATE TABLE Categories (
	CategoryID INTEGER PRIMARY KEY,
	CategoryName TEXT NOT NULL,
	CategoryName2 TEXT NOT NULL DEFAULT '',
	Description TEXT
);
INSERT INTO Categories VALUES (1, 'Water', 'Drinks\Cold', 'A1');
INSERT INTO Categories VALUES (2, 'Juice', 'Drinks\Cold', 'A1');
INSERT INTO Categories VALUES (3, 'Coffee', 'Drinks\Hot', 'A2');
INSERT INTO Categories VALUES (4, 'Tea', 'Drinks\Hot', 'A2');
INSERT INTO Categories VALUES (5, 'Biscuits', 'Food', 'B1');
INSERT INTO Categories VALUES (6, 'Rice', 'Food', 'B1');
INSERT INTO Categories VALUES (7, 'Offers', '', 'C1');

-- CategoryName holds the supplier's name.
CREATE TABLE Supplier (
	SupplierID INTEGER PRIMARY KEY,
	CategoryName TEXT NOT NULL,
	Description TEXT
);
INSERT INTO Supplier VALUES (1, 'Fuente Clara', 'S1');
INSERT INTO Supplier VALUES (2, 'Huerta Sur', 'S2');
INSERT INTO Supplier VALUES (3, 'Tostadero Norte', 'S3');

-- MarketingNO: 0 normal, 3 out of stock, 5 special price, 6 promotion, 7 hot, 8 new.
-- QuantityPerUnit = units in a pack, QuantityPerUnit2nd = units in a box; Discount in percent.
CREATE TABLE Products (
	ProductID INTEGER PRIMARY KEY,
	BarCode TEXT NOT NULL,
	UserCode TEXT NOT NULL,
	ProductName TEXT NOT NULL,
	ProductName2 TEXT,
	UnitPrice REAL,
	UnitPrice2 REAL,
	UnitsInStock INTEGER,
	Picture TEXT,
	ImagePath TEXT,
	QuantityPerUnit INTEGER,
	QuantityPerUnit2nd INTEGER,
	MarketingNO INTEGER NOT NULL DEFAULT 0,
	Discount NUMERIC DEFAULT 0,
	Remark TEXT NOT NULL DEFAULT '',
	BaleVolume REAL,
	CategoryID INTEGER,
	SupplierID INTEGER,
	CategoryDescription TEXT
);
INSERT INTO Products VALUES (1, '8410001000015', 'W001', 'Mineral water 1.5 L', 'Agua mineral 1,5 L', 0.45, 0.40, 240, 'p_water', '', 6, 36, 0, 0, 'Spring water, still.', 0.05, 1, 1, 'Water');
INSERT INTO Products VALUES (2, '8410001000022', 'W002', 'Sparkling water 0.5 L', 'Agua con gas 0,5 L', 0.35, 0.30, 120, 'p_sparkling', '', 12, 48, 8, 0, 'New: glass bottle.', 0.03, 1, 1, 'Water');
INSERT INTO Products VALUES (3, '8410001000039', 'J001', 'Orange juice 1 L', 'Zumo de naranja 1 L', 1.20, 1.05, 80, 'p_orange', '', 6, 36, 7, 5, 'Best seller.', 0.04, 2, 2, 'Juice');
INSERT INTO Products VALUES (4, '8410001000046', 'J002', 'Apple juice 1 L', 'Zumo de manzana 1 L', 1.15, 1.00, 0, 'p_apple', '', 6, 36, 3, 0, 'Back next week.', 0.04, 2, 2, 'Juice');
INSERT INTO Products VALUES (5, '8410001000053', 'C001', 'Ground coffee 250 g', 'Cafe molido 250 g', 2.90, 2.60, 60, 'p_coffee', '', 12, 48, 5, 10, 'Special price this month.', 0.02, 3, 3, 'Coffee');
INSERT INTO Products VALUES (6, '8410001000060', 'T001', 'Green tea 20 bags', 'Te verde 20 bolsitas', 1.60, 1.40, 45, 'p_tea', '', 10, 40, 0, 0, '', 0.01, 4, 3, 'Tea');
INSERT INTO Products VALUES (7, '8410001000077', 'B001', 'Butter biscuits 200 g', 'Galletas de mantequilla 200 g', 1.10, 0.95, 150, 'p_biscuits', '', 24, 96, 6, 0, 'Promotion: 24 + 2.', 0.03, 5, 2, 'Biscuits');
INSERT INTO Products VALUES (8, '8410001000084', 'R001', 'Long grain rice 1 kg', 'Arroz largo 1 kg', 1.30, 1.15, 300, 'p_rice', '', 10, 50, 0, 0, '', 0.02, 6, 1, 'Rice');
INSERT INTO Products VALUES (9, '8410001000091', 'R002', 'Basmati rice 1 kg', 'Arroz basmati 1 kg', 2.10, 1.90, 90, 'p_basmati', '', 10, 50, 8, 0, 'New.', 0.02, 6, 1, 'Rice');
INSERT INTO Products VALUES (10, '8410001000107', 'O001', 'Olive oil 1 L', 'Aceite de oliva 1 L', 4.50, 4.20, 70, 'p_oil', '', 6, 24, 7, 15, 'Offer: 15% off.', 0.06, 7, 3, 'Offers');

CREATE TABLE Customers (
	CustomerID INTEGER PRIMARY KEY,
	Phone TEXT,
	CompanyName TEXT,
	ContactName TEXT,
	TaxNumber TEXT,
	Address TEXT,
	City TEXT,
	Region TEXT,
	PostalCode TEXT,
	qq TEXT,
	wechat TEXT,
	email TEXT,
	AddressNumber TEXT
);
INSERT INTO Customers VALUES (1, '600111222', 'Bar Ruiz', 'Ana Ruiz', 'B12345678', 'Calle Mayor 1', 'Valencia', 'Valencia', '46001', '', '', 'ana@shop.example', '1');
INSERT INTO Customers VALUES (2, '600333444', 'Cafe Sol', 'Luis Sol', 'B87654321', 'Plaza Nueva 5', 'Sevilla', 'Sevilla', '41001', '', '', 'luis@shop.example', '2');
