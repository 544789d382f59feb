-- Lines And Stripes ERP: tables and seed rows.
-- Run against an empty, selected database: mariadb -uroot erp < db/erp.sql

SET NAMES utf8mb4;

CREATE TABLE system (
  SystemID TINYINT(1) NOT NULL,
  Version VARCHAR(15) NOT NULL,
  PRIMARY KEY (SystemID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE area (
  AreaCode VARCHAR(15) NOT NULL,
  AreaDesc VARCHAR(45) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (AreaCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE site (
  SiteCode VARCHAR(15) NOT NULL,
  SiteName VARCHAR(45) NULL,
  AreaCode VARCHAR(15) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (SiteCode),
  FOREIGN KEY (AreaCode) REFERENCES area (AreaCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE usergroup (
  GroupCode VARCHAR(15) NOT NULL,
  GroupDesc VARCHAR(45) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (GroupCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user (
  UserCode VARCHAR(15) NOT NULL,
  Password VARCHAR(45) NOT NULL,
  LastName VARCHAR(45) NULL,
  FirstName VARCHAR(45) NULL,
  MiddleName VARCHAR(45) NULL,
  GroupCode VARCHAR(15) NULL,
  AreaCode VARCHAR(15) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (UserCode),
  FOREIGN KEY (GroupCode) REFERENCES usergroup (GroupCode),
  FOREIGN KEY (AreaCode) REFERENCES area (AreaCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE access (
  AccessCode VARCHAR(100) NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NULL,
  CreatedDate DATETIME NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (AccessCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE usergroupaccess (
  UserGroupAccessID INT NOT NULL AUTO_INCREMENT,
  GroupCode VARCHAR(15) NOT NULL,
  AccessCode VARCHAR(100) NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (UserGroupAccessID),
  KEY (GroupCode, Status),
  FOREIGN KEY (GroupCode) REFERENCES usergroup (GroupCode),
  FOREIGN KEY (AccessCode) REFERENCES access (AccessCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE brand (
  BrandCode CHAR(1) NOT NULL,
  BrandName VARCHAR(45) NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (BrandCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE unitofmeasure (
  UnitOfMeasureCode VARCHAR(15) NOT NULL,
  UnitOfMeasureDesc VARCHAR(45) NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (UnitOfMeasureCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE series (
  SeriesCode VARCHAR(15) NOT NULL,
  SeriesDesc VARCHAR(45) NULL,
  LastNo INT NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (SeriesCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE itemgroup (
  ItemGroupCode VARCHAR(15) NOT NULL,
  ItemGroupDesc VARCHAR(45) NOT NULL,
  Inventory INT NOT NULL DEFAULT 2,
  SeriesCode VARCHAR(15) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ItemGroupCode),
  FOREIGN KEY (SeriesCode) REFERENCES series (SeriesCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE item (
  ItemCode VARCHAR(45) NOT NULL,
  ItemDesc VARCHAR(100) NOT NULL,
  ItemSpecs VARCHAR(100) NULL,
  type CHAR(1) NOT NULL,
  ItemGroupCode VARCHAR(15) NOT NULL,
  BuyUnit VARCHAR(15) NOT NULL,
  UseUnit VARCHAR(15) NOT NULL,
  Conversion FLOAT NOT NULL DEFAULT 1,
  SellingPrice DOUBLE NULL,
  Cost DOUBLE NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ItemCode),
  FOREIGN KEY (ItemGroupCode) REFERENCES itemgroup (ItemGroupCode),
  FOREIGN KEY (BuyUnit) REFERENCES unitofmeasure (UnitOfMeasureCode),
  FOREIGN KEY (UseUnit) REFERENCES unitofmeasure (UnitOfMeasureCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE itemitem (
  ItemItemID INT NOT NULL AUTO_INCREMENT,
  Item1 VARCHAR(45) NOT NULL,
  Item2 VARCHAR(45) NOT NULL,
  Seq SMALLINT NOT NULL DEFAULT 0,
  Quantity DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ItemItemID),
  FOREIGN KEY (Item1) REFERENCES item (ItemCode),
  FOREIGN KEY (Item2) REFERENCES item (ItemCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE itemprice (
  ItemPriceID INT NOT NULL AUTO_INCREMENT,
  ItemCode VARCHAR(45) NOT NULL,
  EffectivityDate DATE NOT NULL,
  Price DOUBLE NOT NULL DEFAULT 0,
  Cost DOUBLE NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'N',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ItemPriceID),
  FOREIGN KEY (ItemCode) REFERENCES item (ItemCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE discount (
  DiscountID INT NOT NULL AUTO_INCREMENT,
  DiscountDesc VARCHAR(45) NOT NULL,
  Percentage1 FLOAT NOT NULL DEFAULT 0,
  Percentage2 FLOAT NOT NULL DEFAULT 0,
  Percentage3 FLOAT NOT NULL DEFAULT 0,
  Percentage4 FLOAT NOT NULL DEFAULT 0,
  Percentage5 FLOAT NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (DiscountID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE customer (
  CustomerCode VARCHAR(45) NOT NULL,
  CustomerName VARCHAR(100) NOT NULL,
  Address VARCHAR(255) NULL,
  Type CHAR(1) NOT NULL,
  DiscountID INT NULL,
  AreaCode VARCHAR(15) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (CustomerCode),
  FOREIGN KEY (Type) REFERENCES brand (BrandCode),
  FOREIGN KEY (DiscountID) REFERENCES discount (DiscountID),
  FOREIGN KEY (AreaCode) REFERENCES area (AreaCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE customeritem (
  CustomerItemID INT NOT NULL AUTO_INCREMENT,
  CustomerCode VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45) NOT NULL,
  Price DOUBLE NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (CustomerItemID),
  FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  FOREIGN KEY (ItemCode) REFERENCES item (ItemCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE supplier (
  SupplierCode VARCHAR(45) NOT NULL,
  SupplierName VARCHAR(100) NOT NULL,
  ContactPerson VARCHAR(45) NULL,
  Position VARCHAR(45) NULL,
  PhoneNo VARCHAR(45) NULL,
  FaxNo VARCHAR(45) NULL,
  Address VARCHAR(255) NULL,
  VATNo VARCHAR(45) NULL,
  Tin VARCHAR(45) NULL,
  AreaCode VARCHAR(15) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (SupplierCode),
  FOREIGN KEY (AreaCode) REFERENCES area (AreaCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE bank (
  BankCode VARCHAR(15) NOT NULL,
  BankName VARCHAR(45) NULL,
  Branch VARCHAR(45) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (BankCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE terms (
  TermCode VARCHAR(15) NOT NULL,
  TermDesc VARCHAR(45) NULL,
  Days INT NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (TermCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE shipper (
  ShipperCode VARCHAR(15) NOT NULL,
  ShipperName VARCHAR(45) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ShipperCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE salesman (
  SalesManCode VARCHAR(15) NOT NULL,
  SalesManName VARCHAR(45) NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (SalesManCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE transactiontype (
  TypeCode VARCHAR(15) NOT NULL,
  TypeDesc VARCHAR(45) NOT NULL,
  Receiving TINYINT(1) NOT NULL DEFAULT 0,
  Withdrawal TINYINT(1) NOT NULL DEFAULT 0,
  SeriesCode VARCHAR(15) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (TypeCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE purchasingsummary (
  PurchasingNo VARCHAR(45) NOT NULL,
  SupplierCode VARCHAR(45) NULL,
  SiteCode VARCHAR(15) NULL,
  DocumentDate DATETIME NULL,
  Status CHAR(1) NOT NULL DEFAULT 'N',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (PurchasingNo),
  FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode),
  FOREIGN KEY (SiteCode) REFERENCES site (SiteCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE purchasing (
  PurchasingID BIGINT NOT NULL AUTO_INCREMENT,
  PurchasingNo VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45) NOT NULL,
  CustomerCode VARCHAR(45) NULL,
  OrderQuantity DOUBLE NOT NULL DEFAULT 0,
  ReceivedQuantity DOUBLE NOT NULL DEFAULT 0,
  Price DOUBLE NULL,
  Percentage1 FLOAT NOT NULL DEFAULT 0,
  Percentage2 FLOAT NOT NULL DEFAULT 0,
  Percentage3 FLOAT NOT NULL DEFAULT 0,
  Percentage4 FLOAT NOT NULL DEFAULT 0,
  Percentage5 FLOAT NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (PurchasingID),
  FOREIGN KEY (PurchasingNo) REFERENCES purchasingsummary (PurchasingNo),
  FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
  FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE receivingsummary (
  ReceivingNo VARCHAR(45) NOT NULL,
  SiteCode VARCHAR(15) NOT NULL,
  TypeCode VARCHAR(15) NULL,
  TermCode VARCHAR(15) NULL,
  SupplierCode VARCHAR(45) NULL,
  ShipperCode VARCHAR(15) NULL,
  ReceivedBy VARCHAR(15) NULL,
  PreparedBy VARCHAR(15) NOT NULL,
  ApprovedBy VARCHAR(15) NULL,
  ReceiptNo VARCHAR(45) NULL,
  DocumentDate DATETIME NOT NULL,
  DeliveryDate DATETIME NULL,
  ActualReceivedDate DATETIME NULL,
  ApprovedDate DATETIME NULL,
  ContainerNo VARCHAR(45) NULL,
  Remarks VARCHAR(255) NULL,
  SerialStart INT NULL,
  SerialEnd INT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'N',
  CreatedID VARCHAR(15) NULL,
  CreatedDate DATETIME NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ReceivingNo),
  FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  FOREIGN KEY (TypeCode) REFERENCES transactiontype (TypeCode),
  FOREIGN KEY (TermCode) REFERENCES terms (TermCode),
  FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode),
  FOREIGN KEY (ShipperCode) REFERENCES shipper (ShipperCode),
  FOREIGN KEY (ReceivedBy) REFERENCES user (UserCode),
  FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE receiving (
  ReceivingID BIGINT NOT NULL AUTO_INCREMENT,
  ReceivingNo VARCHAR(45) NOT NULL,
  ReceivingSeq INT NULL,
  ItemCode VARCHAR(45) NOT NULL,
  ItemGroupCode VARCHAR(15) NULL,
  PurchasingID BIGINT NULL,
  CustomerCode VARCHAR(45) NULL,
  ReceivedQuantity DOUBLE NOT NULL,
  IssuedQuantity DOUBLE NOT NULL DEFAULT 0,
  ReturnQuantity DOUBLE NOT NULL DEFAULT 0,
  Price DOUBLE NULL,
  Percentage1 FLOAT NOT NULL DEFAULT 0,
  Percentage2 FLOAT NOT NULL DEFAULT 0,
  Percentage3 FLOAT NOT NULL DEFAULT 0,
  Percentage4 FLOAT NOT NULL DEFAULT 0,
  Percentage5 FLOAT NOT NULL DEFAULT 0,
  Amount DOUBLE NOT NULL DEFAULT 0,
  PaidAmount DOUBLE NOT NULL DEFAULT 0,
  BatchNo VARCHAR(45) NULL,
  PreviousMileage DOUBLE NULL,
  CurrentMileage DOUBLE NULL,
  Remarks VARCHAR(255) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ReceivingID),
  FOREIGN KEY (ReceivingNo) REFERENCES receivingsummary (ReceivingNo),
  FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
  FOREIGN KEY (ItemGroupCode) REFERENCES itemgroup (ItemGroupCode),
  FOREIGN KEY (PurchasingID) REFERENCES purchasing (PurchasingID),
  FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE hold (
  HoldNo VARCHAR(20) NOT NULL,
  ReceivingID BIGINT NOT NULL,
  HoldDate DATE NULL,
  PreparedBy VARCHAR(15) NOT NULL,
  ReleaseDate DATE NULL,
  ApprovedBy VARCHAR(15) NULL,
  Remarks VARCHAR(255) NULL,
  Status CHAR(1) NULL,
  CreatedID VARCHAR(15) NULL,
  CreatedDate DATETIME NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (HoldNo),
  FOREIGN KEY (ReceivingID) REFERENCES receiving (ReceivingID),
  FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE receivingreturn (
  ReturnNo VARCHAR(20) NOT NULL,
  ReturnDate DATETIME NULL,
  SupplierCode VARCHAR(45) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'N',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ReturnNo),
  FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE receivingreturndetail (
  ReceivingReturnDetailID BIGINT NOT NULL AUTO_INCREMENT,
  ReturnNo VARCHAR(20) NOT NULL,
  ReceivingID BIGINT NOT NULL,
  Quantity DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ReceivingReturnDetailID),
  FOREIGN KEY (ReturnNo) REFERENCES receivingreturn (ReturnNo),
  FOREIGN KEY (ReceivingID) REFERENCES receiving (ReceivingID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE counter (
  CounterNo VARCHAR(20) NOT NULL,
  DocumentNo VARCHAR(45) NULL,
  CounterDate DATE NOT NULL,
  CustomerCode VARCHAR(45) NULL,
  SiteCode VARCHAR(15) NULL,
  PreparedBy VARCHAR(15) NULL,
  Amount DOUBLE NOT NULL DEFAULT 0,
  PaidAmount DOUBLE NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'N',
  ApprovedBy VARCHAR(15) NULL,
  ApprovedDate DATETIME NULL,
  Remarks VARCHAR(255) NULL,
  Discount DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (CounterNo),
  FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE memo (
  MemoNo VARCHAR(20) NOT NULL,
  MemoDate DATE NOT NULL,
  Remarks VARCHAR(255) NULL,
  Remarks2 VARCHAR(255) NULL,
  Status CHAR(1) NULL DEFAULT 'N',
  ApprovedBy VARCHAR(15) NULL,
  ApprovedDate DATETIME NULL,
  SiteCode VARCHAR(15) NULL,
  CustomerCode VARCHAR(45) NULL,
  PreparedBy VARCHAR(15) NULL,
  CounterNo VARCHAR(20) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (MemoNo),
  FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode),
  FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  FOREIGN KEY (PreparedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE withdrawalsummary (
  WithdrawalNo VARCHAR(45) NOT NULL,
  DocumentNo VARCHAR(45) NULL,
  DocumentDate DATETIME NULL,
  DeliveryDate DATETIME NULL,
  CustomerCode VARCHAR(45) NULL,
  SiteCode VARCHAR(15) NULL,
  TypeCode VARCHAR(15) NULL,
  CounterNo VARCHAR(20) NULL,
  PreparedBy VARCHAR(15) NULL,
  ApprovedBy VARCHAR(15) NULL,
  ApprovedDate DATETIME NULL,
  Status CHAR(1) NOT NULL DEFAULT 'N',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (WithdrawalNo),
  FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  FOREIGN KEY (TypeCode) REFERENCES transactiontype (TypeCode),
  FOREIGN KEY (CounterNo) REFERENCES counter (CounterNo),
  FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE withdrawal (
  WithdrawalID BIGINT NOT NULL AUTO_INCREMENT,
  WithdrawalNo VARCHAR(45) NOT NULL,
  ReceivingID BIGINT NULL,
  ItemCode VARCHAR(45) NULL,
  MemoNo VARCHAR(20) NULL,
  Seq INT NULL,
  ReleasedQuantity DOUBLE NOT NULL DEFAULT 0,
  ReceivedQuantity DOUBLE NULL,
  ReturnQuantity DOUBLE NULL,
  VariancePercent FLOAT NULL,
  Price DOUBLE NOT NULL DEFAULT 0,
  Percentage1 FLOAT NULL DEFAULT 0,
  Percentage2 FLOAT NULL DEFAULT 0,
  Percentage3 FLOAT NULL DEFAULT 0,
  Percentage4 FLOAT NULL DEFAULT 0,
  Percentage5 FLOAT NULL DEFAULT 0,
  PaidAmount DOUBLE NOT NULL DEFAULT 0,
  Amount DOUBLE NOT NULL DEFAULT 0,
  Remarks VARCHAR(100) NULL,
  Memo VARCHAR(100) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (WithdrawalID),
  FOREIGN KEY (WithdrawalNo) REFERENCES withdrawalsummary (WithdrawalNo),
  FOREIGN KEY (ReceivingID) REFERENCES receiving (ReceivingID),
  FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
  FOREIGN KEY (MemoNo) REFERENCES memo (MemoNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE withdrawalreturn (
  ReturnNo VARCHAR(20) NOT NULL,
  DocumentNo VARCHAR(45) NULL,
  ReturnDate DATETIME NULL,
  CustomerCode VARCHAR(45) NULL,
  CounterNo VARCHAR(20) NULL,
  Amount DOUBLE NOT NULL DEFAULT 0,
  Remarks VARCHAR(255) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'N',
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ReturnNo),
  FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE withdrawalreturndetail (
  WithdrawalReturnDetailID BIGINT NOT NULL AUTO_INCREMENT,
  ReturnNo VARCHAR(20) NOT NULL,
  WithdrawalID BIGINT NOT NULL,
  Quantity DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (WithdrawalReturnDetailID),
  FOREIGN KEY (ReturnNo) REFERENCES withdrawalreturn (ReturnNo),
  FOREIGN KEY (WithdrawalID) REFERENCES withdrawal (WithdrawalID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE paymentsummary (
  PaymentNo VARCHAR(20) NOT NULL,
  DocumentNo VARCHAR(45) NULL,
  PaymentDate DATETIME NULL,
  Type CHAR(1) NOT NULL,
  CustomerCode VARCHAR(45) NULL,
  SupplierCode VARCHAR(45) NULL,
  SiteCode VARCHAR(15) NULL,
  BankCode VARCHAR(15) NULL,
  DepositDate DATETIME NULL,
  Status CHAR(1) NOT NULL DEFAULT 'N',
  PreparedBy VARCHAR(15) NULL,
  PreparedDate DATETIME NULL,
  ApprovedBy VARCHAR(15) NULL,
  ApprovedDate DATETIME NULL,
  Remarks VARCHAR(255) NULL,
  PaymentType CHAR(1) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (PaymentNo),
  FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
  FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode),
  FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
  FOREIGN KEY (BankCode) REFERENCES bank (BankCode),
  FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
  FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE payment (
  PaymentID BIGINT NOT NULL AUTO_INCREMENT,
  PaymentNo VARCHAR(20) NOT NULL,
  CounterNo VARCHAR(20) NULL,
  ReceivingNo VARCHAR(45) NULL,
  WithdrawalNo VARCHAR(45) NULL,
  PaidAmount DOUBLE NOT NULL DEFAULT 0,
  Adjustment DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (PaymentID),
  FOREIGN KEY (PaymentNo) REFERENCES paymentsummary (PaymentNo),
  FOREIGN KEY (CounterNo) REFERENCES counter (CounterNo),
  FOREIGN KEY (ReceivingNo) REFERENCES receivingsummary (ReceivingNo),
  FOREIGN KEY (WithdrawalNo) REFERENCES withdrawalsummary (WithdrawalNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE paymentdetails (
  PaymentDetailsID BIGINT NOT NULL AUTO_INCREMENT,
  PaymentNo VARCHAR(20) NOT NULL,
  PaymentType CHAR(1) NULL,
  CheckNo VARCHAR(45) NULL,
  BankCode VARCHAR(15) NULL,
  DepositDate DATE NULL,
  Amount DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (PaymentDetailsID),
  FOREIGN KEY (PaymentNo) REFERENCES paymentsummary (PaymentNo),
  FOREIGN KEY (BankCode) REFERENCES bank (BankCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE employee (
  EmployeeCode VARCHAR(15) NOT NULL,
  EmployeeName VARCHAR(45) NOT NULL,
  RatePerDay DOUBLE NOT NULL DEFAULT 0,
  Cola DOUBLE NOT NULL DEFAULT 0,
  TimeIn TIME NULL,
  SSSNo VARCHAR(45) NULL,
  PhilhealthNo VARCHAR(45) NULL,
  PagibigNo VARCHAR(45) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  BranchCode VARCHAR(45) NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (EmployeeCode),
  FOREIGN KEY (BranchCode) REFERENCES customer (CustomerCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE loan (
  LoanID INT NOT NULL AUTO_INCREMENT,
  EmployeeCode VARCHAR(15) NOT NULL,
  LoanDate DATE NULL,
  LoanType CHAR(1) NOT NULL,
  LoanAmount DOUBLE NOT NULL DEFAULT 0,
  PaidAmount DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (LoanID),
  FOREIGN KEY (EmployeeCode) REFERENCES employee (EmployeeCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE payroll (
  PayrollNo VARCHAR(20) NOT NULL,
  DocumentDate DATETIME NOT NULL,
  StartDate DATETIME NOT NULL,
  EndDate DATETIME NOT NULL,
  EmployeeCode VARCHAR(15) NOT NULL,
  BranchCode VARCHAR(45) NOT NULL,
  PreparedBy VARCHAR(15) NOT NULL,
  RatePerDay DOUBLE NOT NULL DEFAULT 0,
  RegularDay DOUBLE NOT NULL DEFAULT 0,
  OvertimeHour DOUBLE NOT NULL DEFAULT 0,
  Legal DOUBLE NOT NULL DEFAULT 0,
  LegalOT DOUBLE NOT NULL DEFAULT 0,
  Special DOUBLE NOT NULL DEFAULT 0,
  Leaves DOUBLE NOT NULL DEFAULT 0,
  TotalWages DOUBLE NOT NULL DEFAULT 0,
  SSS DOUBLE NOT NULL DEFAULT 0,
  Philhealth DOUBLE NOT NULL DEFAULT 0,
  Pagibig DOUBLE NOT NULL DEFAULT 0,
  SSSLoan DOUBLE NOT NULL DEFAULT 0,
  PagibigLoan DOUBLE NOT NULL DEFAULT 0,
  Vale DOUBLE NOT NULL DEFAULT 0,
  Cola DOUBLE NOT NULL DEFAULT 0,
  Lates DOUBLE NOT NULL DEFAULT 0,
  NET DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (PayrollNo),
  FOREIGN KEY (EmployeeCode) REFERENCES employee (EmployeeCode),
  FOREIGN KEY (BranchCode) REFERENCES customer (CustomerCode),
  FOREIGN KEY (PreparedBy) REFERENCES user (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE payrollhours (
  PayrollHoursID BIGINT NOT NULL AUTO_INCREMENT,
  PayrollNo VARCHAR(20) NOT NULL,
  WorkDate DATE NULL,
  In1 TIME NULL,
  Total DOUBLE NULL,
  OvertimeApproved DOUBLE NULL,
  Legal TINYINT(1) NOT NULL DEFAULT 0,
  Special TINYINT(1) NOT NULL DEFAULT 0,
  Leaves DOUBLE NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (PayrollHoursID),
  FOREIGN KEY (PayrollNo) REFERENCES payroll (PayrollNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Seed rows

INSERT INTO area (AreaCode, AreaDesc, Status, CreatedID, CreatedDate)
VALUES ('01', 'MAIN', 'A', 'admin', NOW());

INSERT INTO site (SiteCode, SiteName, AreaCode, Status, CreatedID, CreatedDate)
VALUES ('01', 'MAIN OFFICE', '01', 'A', 'admin', NOW());

INSERT INTO usergroup (GroupCode, GroupDesc, Status, CreatedID, CreatedDate)
VALUES ('ADMIN', 'ADMINISTRATOR', 'A', 'admin', NOW());

INSERT INTO user (UserCode, Password, LastName, FirstName, GroupCode, AreaCode, Status, CreatedID, CreatedDate)
VALUES ('admin', 'admin1', 'Administrator', 'System', 'ADMIN', '01', 'A', 'admin', NOW());

-- Every menu text (and "Memo") with every action suffix: 41 x 7 = 287 codes.
INSERT INTO access (AccessCode, Status, CreatedID, CreatedDate)
SELECT CONCAT(m.Menu, ' - ', a.Action), 'A', 'admin', NOW()
FROM (SELECT 'Item' AS Menu UNION ALL SELECT 'Item Group' UNION ALL SELECT 'Unit of Measure'
      UNION ALL SELECT 'Brand' UNION ALL SELECT 'Supplier' UNION ALL SELECT 'Customer'
      UNION ALL SELECT 'Agent' UNION ALL SELECT 'Discount' UNION ALL SELECT 'Bank'
      UNION ALL SELECT 'User Account' UNION ALL SELECT 'Access Group' UNION ALL SELECT 'Series'
      UNION ALL SELECT 'Transaction Type' UNION ALL SELECT 'Company' UNION ALL SELECT 'Location'
      UNION ALL SELECT 'Terms'
      UNION ALL SELECT 'Purchase' UNION ALL SELECT 'Receiving' UNION ALL SELECT 'Return to Supplier'
      UNION ALL SELECT 'Voucher' UNION ALL SELECT 'Payable'
      UNION ALL SELECT 'Sales Order' UNION ALL SELECT 'Delivery Receipt' UNION ALL SELECT 'Return'
      UNION ALL SELECT 'Counter' UNION ALL SELECT 'Receivable' UNION ALL SELECT 'Memo'
      UNION ALL SELECT 'Assembly' UNION ALL SELECT 'Inventory Adjustment'
      UNION ALL SELECT 'Inventory' UNION ALL SELECT 'Returns' UNION ALL SELECT 'Swap'
      UNION ALL SELECT 'Monthly Item Sales'
      UNION ALL SELECT 'Deliveries' UNION ALL SELECT 'Credit Limit' UNION ALL SELECT 'Aging'
      UNION ALL SELECT 'Collection Details' UNION ALL SELECT 'Sales Per Item'
      UNION ALL SELECT 'Item Sales' UNION ALL SELECT 'Quantity Sold' UNION ALL SELECT 'Sales Counter') m
CROSS JOIN
     (SELECT 'View' AS Action UNION ALL SELECT 'Add' UNION ALL SELECT 'Edit'
      UNION ALL SELECT 'Edit Approved' UNION ALL SELECT 'Delete' UNION ALL SELECT 'Approve'
      UNION ALL SELECT 'Print') a;

INSERT INTO usergroupaccess (GroupCode, AccessCode, Status, CreatedID, CreatedDate)
SELECT 'ADMIN', AccessCode, 'A', 'admin', NOW()
FROM access
ORDER BY AccessCode;

INSERT INTO brand (BrandCode, BrandName, CreatedID, CreatedDate)
VALUES ('G', 'GENERAL', 'admin', NOW());

INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, Status, CreatedID, CreatedDate)
VALUES ('PC', 'PIECE', 'A', 'admin', NOW());

INSERT INTO bank (BankCode, BankName, Branch, Status, CreatedID, CreatedDate)
VALUES ('BANK', 'SAMPLE BANK', 'MAIN', 'A', 'admin', NOW());

INSERT INTO series (SeriesCode, SeriesDesc, LastNo, Status, CreatedID, CreatedDate) VALUES
  ('PO', 'PURCHASE ORDER', 0, 'A', 'admin', NOW()),
  ('RR', 'RECEIVING', 0, 'A', 'admin', NOW()),
  ('VO', 'VOUCHER', 0, 'A', 'admin', NOW()),
  ('AS', 'ASSEMBLY', 0, 'A', 'admin', NOW()),
  ('DR', 'DELIVERY RECEIPT', 0, 'A', 'admin', NOW()),
  ('RZ', 'RETURN TO SUPPLIER', 0, 'A', 'admin', NOW()),
  ('RE', 'CUSTOMER RETURN', 0, 'A', 'admin', NOW()),
  ('ADJ', 'INVENTORY ADJUSTMENT', 0, 'A', 'admin', NOW()),
  ('SW', 'MEMO', 0, 'A', 'admin', NOW()),
  ('CR', 'COUNTER', 0, 'A', 'admin', NOW()),
  ('CV', 'PAYABLE PAYMENT', 0, 'A', 'admin', NOW()),
  ('AR', 'RECEIVABLE PAYMENT', 0, 'A', 'admin', NOW()),
  ('S', 'SUPPLIER', 0, 'A', 'admin', NOW()),
  ('B', 'BANK', 0, 'A', 'admin', NOW());

INSERT INTO transactiontype (TypeCode, TypeDesc, Receiving, Withdrawal, SeriesCode, Status, CreatedID, CreatedDate) VALUES
  ('RR', 'RECEIVING', 1, 0, 'RR', 'A', 'admin', NOW()),
  ('Voucher', 'VOUCHER', 1, 0, 'VO', 'A', 'admin', NOW()),
  ('AS', 'ASSEMBLY', 1, 0, 'AS', 'A', 'admin', NOW()),
  ('DR', 'DELIVERY RECEIPT', 0, 1, 'DR', 'A', 'admin', NOW()),
  ('RZ', 'RETURN TO SUPPLIER', 0, 1, 'RZ', 'A', 'admin', NOW()),
  ('ADJ', 'INVENTORY ADJUSTMENT', 1, 0, 'ADJ', 'A', 'admin', NOW());

INSERT INTO supplier (SupplierCode, SupplierName, AreaCode, Status, CreatedID, CreatedDate)
VALUES ('S-0000', 'INTERNAL', '01', 'A', 'admin', NOW());

INSERT INTO customer (CustomerCode, CustomerName, Type, AreaCode, Status, CreatedID, CreatedDate)
VALUES ('C-0000', 'INTERNAL', 'G', '01', 'A', 'admin', NOW());
